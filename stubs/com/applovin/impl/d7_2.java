// Stand-in for an AppLovin SDK start-up step (shrunk to com.applovin.impl.d7_2): c() runs the
// SDK's one-time background initialisation. The stand-in SDK has no ad server, so initialising
// only marks the SDK as started (ads still never fill).
package com.applovin.impl;

public final class d7_2 {

    private static volatile boolean started;

    private d7_2() {
    }

    public static void c() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
