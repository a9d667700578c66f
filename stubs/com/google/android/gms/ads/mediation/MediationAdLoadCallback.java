// Stand-in for the Google Mobile Ads mediation API's MediationAdLoadCallback: an adapter tells
// the SDK its ad loaded (and gets the ad's callback back) or failed to load.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {

    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
