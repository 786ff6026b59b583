// Stand-in for the StartApp ad SDK (ad services are not rebuilt): every ad is shown, no network.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
