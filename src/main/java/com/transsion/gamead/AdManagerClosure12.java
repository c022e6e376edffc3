package com.transsion.gamead;

import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

class AdManagerClosure12 implements Runnable {

    final AdManager manager;
    
    final GameAdLoadListener loadListener;

    AdManagerClosure12(AdManager manager, GameAdLoadListener loadListener) {
        this.manager = manager;
        this.loadListener = loadListener;
    }

    @Override
    public void run () {
        if (!AdManager.isAdEnabled()) {
            GameSDKUtils.LOG.d("load Native AD is closed.");
            return;
        }
        Logger.logDebug("GAD_Native", "Chose chanel to load native ad.");
        GameAdProvider.getFullScreenAd().load(loadListener);
    }
}
