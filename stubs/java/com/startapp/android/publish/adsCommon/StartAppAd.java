// Stand-in for the StartApp ad SDK (ad services are not rebuilt): every ad is shown, no network,
// unless a test sets filled to false.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public static boolean filled = true;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** Shows the ad: it hides 3 s later. */
    public boolean showAd(final AdDisplayListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!filled) {
            handler.post(() -> listener.adNotDisplayed(this));
            return false;
        }
        handler.post(() -> listener.adDisplayed(this));
        handler.postDelayed(() -> listener.adHidden(this), 3000);
        return true;
    }
}
