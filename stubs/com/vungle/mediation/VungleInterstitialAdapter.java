// Stand-in for the Vungle adapter of Google Mobile Ads' older mediation API
// (com.vungle.mediation.VungleInterstitialAdapter). A request never fills: the listener the SDK
// passes is kept and told on the main thread that the ad failed to load. j(adapter) and
// k(adapter) give that listener back, as the app's Vungle callbacks read it.
package com.vungle.mediation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.vungle.ads.b2_2;

public class VungleInterstitialAdapter implements MediationInterstitialAdapter {

    private MediationInterstitialListener mediationInterstitialListener;

    @Override
    public void requestInterstitialAd(Context context, MediationInterstitialListener listener,
            Bundle serverParameters, Bundle mediationExtras) {
        mediationInterstitialListener = listener;
        String placement = serverParameters != null ? serverParameters.getString("placementID") : null;
        b2_2 error = b2_2.noFill(placement);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdFailedToLoad(this, VungleMediationAdapter.getAdError(error)));
    }

    public static MediationInterstitialListener j(VungleInterstitialAdapter adapter) {
        return adapter.mediationInterstitialListener;
    }

    public static MediationInterstitialListener k(VungleInterstitialAdapter adapter) {
        return adapter.mediationInterstitialListener;
    }
}
