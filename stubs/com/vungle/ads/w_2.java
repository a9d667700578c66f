// Stand-in for the Vungle SDK's BaseAdListener (shrunk to com.vungle.ads.w_2 in the app's code):
// the events of one Vungle ad. The stand-in SDK never fills, so only onAdFailedToLoad and
// onAdFailedToPlay are ever called.
package com.vungle.ads;

public interface w_2 {

    void onAdLoaded(x_2 ad);

    void onAdStart(x_2 ad);

    void onAdImpression(x_2 ad);

    void onAdEnd(x_2 ad);

    void onAdClicked(x_2 ad);

    void onAdLeftApplication(x_2 ad);

    void onAdFailedToLoad(x_2 ad, b2_2 error);

    void onAdFailedToPlay(x_2 ad, b2_2 error);
}
