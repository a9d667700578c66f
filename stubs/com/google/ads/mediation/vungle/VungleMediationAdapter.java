// Stand-in for the Vungle adapter of Google Mobile Ads mediation
// (com.google.ads.mediation.vungle.VungleMediationAdapter): only its translation of a Vungle
// error into a Google Mobile Ads AdError, in the Vungle SDK's error domain.
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.b2_2;

public class VungleMediationAdapter {

    public static final String VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads";

    public static AdError getAdError(b2_2 error) {
        return new AdError(error.getCode(), error.getErrorMessage(), VUNGLE_SDK_ERROR_DOMAIN);
    }
}
