// Stand-in for the Pangle mediation adapter's rewarded ad (shrunk to u7.m_2): it keeps the Google
// Mobile Ads callback e that the Pangle ad's events and reward are reported to. The stand-in SDKs
// never fill, so no event reaches it.
package u7;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class m_2 {

    public MediationRewardedAdCallback e;
}
