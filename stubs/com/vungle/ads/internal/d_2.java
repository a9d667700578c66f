// Stand-in for the Vungle SDK's AdInternal (shrunk to com.vungle.ads.internal.d_2): the load state
// of one ad. d_2$a records a failed load here and tells the ad's listener.
package com.vungle.ads.internal;

import com.vungle.ads.b2_2;
import com.vungle.ads.x_2;

public class d_2 {

    public static final int NEW = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;

    public final x_2 ad;
    int state = NEW;
    b2_2 lastError;

    public d_2(x_2 ad) {
        this.ad = ad;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized b2_2 getLastError() {
        return lastError;
    }
}
