// Stand-in for the Pangle SDK's PAGInterstitialAdInteractionListener: the events of a shown interstitial ad. The
// stand-in SDK never fills, so no ad is shown and these are never called by it.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
