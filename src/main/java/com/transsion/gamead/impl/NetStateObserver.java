package com.transsion.gamead.impl;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.GameCoreInitializer;

class NetStateObserver implements Observer {

    final GameAd ad;

    final int adType;

    NetStateObserver(GameAd gameAd, int adType) {
        this.ad = gameAd;
        this.adType = adType;
    }

    @Override
    public void onChanged(Object o) {
        int netState = (Integer) o;
        Logger.logDebug("GAD_Process", ad.adName + " net state change " + netState);
        // -1 means the network is lost; otherwise retry when not already loading
        if (netState != -1 && !ad.loading) {
            GameCoreInitializer.get().executor.execute(new GameAdClosure4x1(this));
        }
    }
}
