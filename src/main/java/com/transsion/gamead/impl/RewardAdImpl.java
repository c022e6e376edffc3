/*
 * Per-network reward ad contract returned by AdImplManager: load from a context, report whether an
 * ad is loaded, destroy, and show on an activity with a reward show listener.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;

public interface RewardAdImpl {
    void load(Context context, GameAdLoadListener listener);

    boolean isLoaded();

    void destroy();

    void show(Activity activity, GameAdRewardShowListener rewardShowListener);
}
