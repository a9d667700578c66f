// Stand-in for the Vungle SDK's InterstitialAdListener (shrunk to com.vungle.ads.m0_2): the
// listener of an interstitial ad, with the events of every Vungle ad.
package com.vungle.ads;

public interface m0_2 extends w_2 {
}
