// Stand-in for the AppLovin ad SDK (ad services are not rebuilt): ads are always ready, no network.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
