// Stand-in for a helper of the Vungle SDK's banner ad (shrunk to com.vungle.ads.a0_2$a): the
// banner could not be shown, which it tells the banner's listener.
package com.vungle.ads;

public final class a0_2$a {

    private a0_2$a() {
    }

    public static void b(a0_2 banner, b2_2 error) {
        w_2 listener = banner.getAdListener();
        if (listener != null) {
            listener.onAdFailedToPlay(banner, error);
        }
    }
}
