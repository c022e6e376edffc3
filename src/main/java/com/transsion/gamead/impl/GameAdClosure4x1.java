package com.transsion.gamead.impl;

import android.os.Looper;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

class GameAdClosure4x1 implements Runnable {
    final NetStateObserver observer;

    GameAdClosure4x1(NetStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.adType == NetStateSync.getNetState()) {
            return;
        }

        if (NetStateSync.getNetState() != -1) {
            if (!observer.ad.loading) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    observer.ad.requestLoad();
                } else {
                    AdInitializer.get().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.ad.requestLoad();
                        }
                    });
                }
            }
        }
    }
}
