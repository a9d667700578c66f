// Stand-in for the Vungle SDK's InterstitialAd (shrunk to com.vungle.ads.d_2), also used for
// app-open ads: a full-screen ad. Like every stand-in Vungle ad it never loads, so play()
// reports AD_NOT_LOADED to the listener on the main thread.
package com.vungle.ads;

import android.content.Context;

public class d_2 extends x_2 {

    public d_2(Context context, String placementId) {
        super(context, placementId);
    }

    public void play(Context context) {
        b2_2 error = b2_2.notLoaded(placementId);
        MAIN.post(() -> {
            w_2 listener = getAdListener();
            if (listener != null) {
                listener.onAdFailedToPlay(this, error);
            }
        });
    }
}
