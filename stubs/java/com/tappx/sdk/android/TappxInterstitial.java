// Stand-in for the Tappx ad SDK (ad services are not rebuilt): every request is filled, no network,
// unless a test sets filled to false.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TappxInterstitial {

    public static boolean filled = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TappxInterstitialListener listener;

    public TappxInterstitial(Context context, String appKey) {
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (filled) listener.onInterstitialLoaded(this);
            else listener.onInterstitialLoadFailed(this, TappxAdError.NO_FILL);
        });
    }

    /** Shows the ad: it is dismissed 3 s later. */
    public void show() {
        handler.post(() -> listener.onInterstitialShown(this));
        handler.postDelayed(() -> listener.onInterstitialDismissed(this), 3000);
    }
}
