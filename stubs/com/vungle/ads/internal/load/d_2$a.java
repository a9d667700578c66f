// Stand-in for a helper of the Vungle SDK's ad loader (shrunk to
// com.vungle.ads.internal.load.d_2$a): the request failed with throwable; it ends the request once
// and tells its callback, as a no-fill error carrying the cause's message.
package com.vungle.ads.internal.load;

import com.vungle.ads.b2_2;

public final class d_2$a {

    private d_2$a() {
    }

    public static void a(d_2 loader, Throwable throwable) {
        synchronized (loader) {
            if (loader.finished) {
                return;
            }
            loader.finished = true;
        }
        String message = throwable != null && throwable.getMessage() != null
                ? throwable.getMessage() : "No fill for placement " + loader.placementId;
        if (loader.callback != null) {
            loader.callback.onFailure(new b2_2(b2_2.NO_FILL, message));
        }
    }
}
