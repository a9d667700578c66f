// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener: told once the SDK
// has started (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
