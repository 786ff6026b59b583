// Stand-in for the AdColony ad SDK (ad services are not rebuilt): every request is filled, no network,
// unless a test sets filled to false.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    public static boolean filled = true;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        final AdColonyInterstitial ad = new AdColonyInterstitial(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onRequestFilled(ad);
            else listener.onRequestNotFilled(new AdColonyZone());
        });
        return true;
    }
}
