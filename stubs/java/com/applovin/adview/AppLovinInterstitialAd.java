// Stand-in for the AppLovin ad SDK (ad services are not rebuilt): ads are always ready, no network,
// unless a test sets filled to false.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static boolean filled = true;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private final AppLovinAd ad = new AppLovinAd() { };
            private AppLovinAdDisplayListener listener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return filled;
            }

            /** Shows the ad: it hides 3 s later. */
            @Override
            public void show() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> listener.adDisplayed(ad));
                handler.postDelayed(() -> listener.adHidden(ad), 3000);
            }
        };
    }
}
