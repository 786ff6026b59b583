// Stand-in for the AdColony ad SDK (ad services are not rebuilt): every request is filled, no network.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Plays the ad: it closes 3 s later. */
    public boolean show() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onClosed(this), 3000);
        return true;
    }
}
