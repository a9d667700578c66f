// Stand-in for the Google Mobile Ads mediation API's MediationNativeAdCallback: the callback of a
// loaded native ad, which also reports the end of its video.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {

    void onVideoComplete();
}
