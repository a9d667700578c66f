// Stand-in for the Vungle SDK's ad loader (shrunk to com.vungle.ads.internal.load.d_2): one ad
// request and the callback waiting for its answer. The stand-in's requests always fail (no
// fill); d_2$a ends the request with its failure.
package com.vungle.ads.internal.load;

import com.vungle.ads.b2_2;

public class d_2 {

    public final String placementId;
    final Callback callback;
    boolean finished;

    public d_2(String placementId, Callback callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    /** Told once how the request ended. */
    public interface Callback {
        void onFailure(b2_2 error);
    }
}
