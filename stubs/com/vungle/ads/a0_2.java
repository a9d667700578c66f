// Stand-in for the Vungle SDK's banner ad (shrunk to com.vungle.ads.a0_2): a banner placement's
// ad. It never loads; a0_2$a reports its failures.
package com.vungle.ads;

import android.content.Context;

public class a0_2 extends x_2 {

    public a0_2(Context context, String placementId) {
        super(context, placementId);
    }
}
