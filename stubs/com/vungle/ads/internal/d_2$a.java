// Stand-in for a helper of the Vungle SDK's AdInternal (shrunk to com.vungle.ads.internal.d_2$a):
// the ad's load failed; the state becomes ERROR, the error is kept and the ad's listener is told.
package com.vungle.ads.internal;

import com.vungle.ads.b2_2;
import com.vungle.ads.x_2;

public final class d_2$a {

    private d_2$a() {
    }

    public static void e(d_2 adInternal, b2_2 error) {
        synchronized (adInternal) {
            adInternal.state = d_2.ERROR;
            adInternal.lastError = error;
        }
        x_2.a(adInternal.ad, error);
    }
}
