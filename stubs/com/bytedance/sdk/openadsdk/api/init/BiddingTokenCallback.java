// Stand-in for the Pangle SDK's BiddingTokenCallback: receives the bidding token the SDK makes
// for a bid request.
package com.bytedance.sdk.openadsdk.api.init;

public interface BiddingTokenCallback {

    void onBiddingTokenCollected(String biddingToken);
}
