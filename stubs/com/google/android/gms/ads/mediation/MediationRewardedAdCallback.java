// Stand-in for the Google Mobile Ads mediation API's MediationRewardedAdCallback: how an adapter
// reports what its loaded rewarded ad does, including the reward it grants. The stand-in SDK
// never fills, so these events have no ad to come from.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback extends MediationAdCallback {

    void onUserEarnedReward(RewardItem rewardItem);
}
