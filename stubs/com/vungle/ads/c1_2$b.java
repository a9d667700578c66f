// Stand-in for a helper of the Vungle SDK's NativeAd (shrunk to com.vungle.ads.c1_2$b): the native
// ad failed to load, which it tells the ad's listener.
package com.vungle.ads;

public final class c1_2$b {

    private c1_2$b() {
    }

    public static void c(c1_2 nativeAd, b2_2 error) {
        x_2.a(nativeAd, error);
    }
}
