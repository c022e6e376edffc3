/*
 * Reward ad operations: load reports to a load listener and show reports to a reward show
 * listener.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;

public interface RewardAdOps {

    void load(GameAdLoadListener loadListener);

    void show(GameAdRewardShowListener showListener);
}
