// Stand-in for the AppLovin SDK's AppLovinNativeAdImpl: a served native ad. The stand-in SDK never
// fills, so none is ever made by it.
package com.applovin.impl.sdk.nativeAd;

import com.applovin.sdk.AppLovinAd;

public class AppLovinNativeAdImpl implements AppLovinAd {

    private final String zoneId;

    public AppLovinNativeAdImpl(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
