// Stand-in for the Vungle SDK's Android platform info (shrunk to
// com.vungle.ads.internal.platform.a_2): the device's advertising info, which a(platform, info)
// stores once it has been read. The stand-in sends it nowhere.
package com.vungle.ads.internal.platform;

public class a_2 {

    private Object advertisingInfo;

    public synchronized Object getAdvertisingInfo() {
        return advertisingInfo;
    }

    public static void a(a_2 platform, Object advertisingInfo) {
        synchronized (platform) {
            platform.advertisingInfo = advertisingInfo;
        }
    }
}
