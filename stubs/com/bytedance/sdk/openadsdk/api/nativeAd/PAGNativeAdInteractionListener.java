// Stand-in for the Pangle SDK's PAGNativeAdInteractionListener: the events of a shown native ad. The
// stand-in SDK never fills, so no ad is shown and these are never called by it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
