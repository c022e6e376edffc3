package com.transsion.gamead;

import android.app.Activity;

import com.transsion.gamead.impl.AdLoadable;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

class AdManagerClosure11 implements Runnable {

    final AdManager manager;
    
    final Activity[] curActivity;
    final int maxLoadToShowSeconds;
    final GameAdLoadListener loadListener;

    AdManagerClosure11(AdManager manager, Activity[] curActivity, int maxLoadToShowSeconds, GameAdLoadListener loadListener) {
        this.manager = manager;
        this.curActivity = curActivity;
        this.maxLoadToShowSeconds = maxLoadToShowSeconds;
        this.loadListener = loadListener;
    }

    @Override
    public void run () {
        AdInitializer.get().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!AdManager.isAdEnabled()) {
                    GameSDKUtils.LOG.d("AppOpen AD is closed.");
                    Logger.logWarn("GAD_Open", "App open ad is closed.");
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
                    }
                    return;
                }
                AdLoadable appOpenAd = GameAdProvider.getAppOpenAd();
                appOpenAd.load(curActivity[0], maxLoadToShowSeconds, loadListener);
            }
        });
    }
}
