// Stand-in for the Pangle mediation adapter's app-open ad (shrunk to u7.c_2): it keeps the Google
// Mobile Ads callback e that the Pangle ad's click, show and dismiss events are reported to. The
// stand-in SDKs never fill, so no event reaches it.
package u7;

import com.google.android.gms.ads.mediation.MediationAdCallback;

public class c_2 {

    public MediationAdCallback e;
}
