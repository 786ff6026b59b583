// Stand-in for the AppLovin banner view (ad services are not rebuilt): a plain box that is always filled.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinAdView extends View {

    private final AppLovinAd ad = new AppLovinAd() { };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32);
    }

    public void loadNextAd() {
        // Always reports adReceived with the same empty ad and never calls failedToReceiveAd;
        // nothing is fetched, unlike the real view.
        post(() -> {
            if (loadListener != null) loadListener.adReceived(ad);
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdClickListener(final AppLovinAdClickListener listener) {
        setOnClickListener(v -> listener.adClicked(ad));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0));
        paint.setColor(Color.DKGRAY);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() / 2f + 12, paint);
    }
}
