// Stand-in for the Vungle SDK's VungleAds entry point (shrunk to com.vungle.ads.p_2): the SDK's
// initialisation. The stand-in has no ad server: initialising only records that the SDK is
// ready (ads still never fill), and b() undoes it, as deInit does.
package com.vungle.ads;

import com.vungle.ads.internal.q_2;

public final class p_2 {

    static final q_2 INITIALIZER = new q_2();

    private p_2() {
    }

    /** Starts the SDK for appId; callback hears when it is ready. */
    public static void init(String appId, q_2.Callback callback) {
        INITIALIZER.init(appId, callback);
    }

    public static boolean isInitialized() {
        return INITIALIZER.isInitialized();
    }

    /** De-initialises the SDK: the next init starts over. */
    public static void b() {
        INITIALIZER.reset();
    }
}
