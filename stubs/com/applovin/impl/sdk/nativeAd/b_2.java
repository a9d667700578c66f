// Stand-in for the AppLovin SDK's native ad preparer (shrunk to
// com.applovin.impl.sdk.nativeAd.b_2): native ads whose resources are ready wait here for the
// app to take them. e(preparer, ad) adds a prepared ad; the stand-in SDK never serves one.
package com.applovin.impl.sdk.nativeAd;

import java.util.ArrayDeque;

public class b_2 {

    private final ArrayDeque<AppLovinNativeAdImpl> ready = new ArrayDeque<>();

    /** The oldest prepared ad, or null when none is waiting. */
    public synchronized AppLovinNativeAdImpl poll() {
        return ready.poll();
    }

    public static void e(b_2 preparer, AppLovinNativeAdImpl ad) {
        synchronized (preparer) {
            preparer.ready.add(ad);
        }
    }
}
