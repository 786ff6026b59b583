// Stand-in for the AdColony ad SDK (ad services are not rebuilt): every request is filled, no network.
package com.adcolony.sdk;

public class AdColonyZone {
}
