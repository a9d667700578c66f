// Stand-in for the Pangle SDK's PAGAppOpenAdInteractionListener: the events of a shown app-open ad. The
// stand-in SDK never fills, so no ad is shown and these are never called by it.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
