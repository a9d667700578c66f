// Stand-in for the Vungle SDK's NativeAd (shrunk to com.vungle.ads.c1_2): a native placement's ad.
// It never loads; c1_2$b reports its load failures.
package com.vungle.ads;

import android.content.Context;

public class c1_2 extends x_2 {

    public c1_2(Context context, String placementId) {
        super(context, placementId);
    }
}
