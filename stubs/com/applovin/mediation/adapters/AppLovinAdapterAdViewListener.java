// Stand-in for the AppLovin mediation adapter's ad-view listener
// (com.applovin.mediation.adapters.AppLovinAdapterAdViewListener): it receives the ad an ad view
// loads. a(listener, ad) keeps the received ad as the one the view shows; the stand-in SDK never
// serves one.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener {

    private AppLovinAd loadedAd;

    public synchronized AppLovinAd getLoadedAd() {
        return loadedAd;
    }

    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {
        synchronized (listener) {
            listener.loadedAd = ad;
        }
    }
}
