// Stand-in for the StartApp ad SDK (ad services are not rebuilt): every ad is shown, no network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
