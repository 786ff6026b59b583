// Stand-in for the Tappx ad SDK (ad services are not rebuilt): every request is filled, no network.
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL
}
