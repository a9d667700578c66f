// Stand-in for the AppLovin SDK's AppLovinAd: one ad served by AppLovin. The stand-in SDK never
// fills, so it serves none; the app only passes ads through, it calls nothing on them.
package com.applovin.sdk;

public interface AppLovinAd {
}
