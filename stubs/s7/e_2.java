// Stand-in for the Facebook Audience Network mediation adapter's native ad (shrunk to s7.e_2): it
// keeps the Google Mobile Ads callback d that the ad's media view events are reported to. The
// stand-in SDKs never fill, so no event reaches it.
package s7;

import com.google.android.gms.ads.mediation.MediationNativeAdCallback;

public class e_2 {

    public MediationNativeAdCallback d;
}
