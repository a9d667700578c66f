// Stand-in for the Pangle mediation adapter's interstitial ad (shrunk to u7.h_2): it keeps the
// Google Mobile Ads callback e that the Pangle ad's events are reported to. The stand-in SDKs
// never fill, so no event reaches it.
package u7;

import com.google.android.gms.ads.mediation.MediationAdCallback;

public class h_2 {

    public MediationAdCallback e;
}
