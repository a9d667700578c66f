// Stand-in for the Google Mobile Ads mediation API's MediationAdCallback: how an adapter reports
// what its loaded ad does (opened, closed, clicked, seen). The stand-in SDK never fills, so these
// events have no ad to come from.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdCallback {

    void onAdOpened();

    void onAdClosed();

    void reportAdClicked();

    void reportAdImpression();

    void onAdFailedToShow(AdError adError);
}
