// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a rewarded ad grants (amount
// and type). The stand-in SDK never fills, so no reward is ever granted by it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
