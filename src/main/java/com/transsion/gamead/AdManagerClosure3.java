package com.transsion.gamead;

import android.app.Activity;

import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

class AdManagerClosure3 implements Runnable {

    final AdManager manager;
    
    final Activity activity;
    final GameAdLoadListener loadListener;

    AdManagerClosure3(AdManager manager, Activity activity, GameAdLoadListener loadListener) {
        this.manager = manager;
        this.activity = activity;
        this.loadListener = loadListener;
    }

    @Override
    public void run () {
        if (!AdManager.isAdEnabled()) {
            GameSDKUtils.LOG.d("Reward AD is closed.");
            return;
        }
        Logger.logVerbose("GAD_Reward", "Chose chanel to load reward.");
        GameAdProvider.getRewardedAd(activity).load(loadListener);
    }
}
