// Stand-in for the Google Mobile Ads SDK's LoadAdError: why an ad request returned no ad.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
