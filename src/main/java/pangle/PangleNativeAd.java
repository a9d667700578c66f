package pangle;

import com.google.android.gms.ads.mediation.MediationAdCallback;

/**
 * A Pangle native ad shown through ad mediation. adCallback is the mediation callback the ad's
 * clicks and impressions are reported to; the mediation sets it once the ad has loaded, so it
 * stays null while no ad loaded.
 */
public final class PangleNativeAd {
    public MediationAdCallback adCallback;
}
