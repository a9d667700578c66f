// Stand-in for the Google Mobile Ads mediation API's SignalCallbacks: an adapter hands the SDK
// its bidding signal (token) or says it has none.
package com.google.android.gms.ads.mediation.rtb;

import com.google.android.gms.ads.AdError;

public interface SignalCallbacks {

    void onSuccess(String signals);

    void onFailure(AdError adError);
}
