// Stand-in for the Pangle SDK's PAGRewardedAdInteractionListener: the events of a shown rewarded
// ad, including the reward it grants or fails to grant. The stand-in SDK never fills, so these
// are never called by it.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {

    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem rewardItem);

    void onUserEarnedRewardFail(int errorCode, String errorMessage);
}
