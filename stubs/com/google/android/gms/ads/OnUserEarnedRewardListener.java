// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
