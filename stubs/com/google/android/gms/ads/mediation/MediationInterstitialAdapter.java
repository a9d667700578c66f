// Stand-in for the Google Mobile Ads mediation API's MediationInterstitialAdapter: an
// interstitial adapter of the older mediation API. The SDK asks it for an ad and gives it the
// listener to report to.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter {

    void requestInterstitialAd(Context context, MediationInterstitialListener listener,
            Bundle serverParameters, Bundle mediationExtras);
}
