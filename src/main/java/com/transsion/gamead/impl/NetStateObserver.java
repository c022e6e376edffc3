/*
 * Watches network state values and asks a GameAd to load again once the state has moved away from
 * the one recorded at creation and is not -1. onChanged only screens the value and hands a
 * RetryLoadTask to the shared executor. The task rechecks the live state and then calls
 * requestLoad on the main thread.
 */
package com.transsion.gamead.impl;

import android.os.Looper;

import androidx.lifecycle.Observer;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

class NetStateObserver implements Observer {

    final GameAd ad;

    /**
     * State captured when the observer was created; the retry is skipped while the live state
     * still equals it.
     */
    final int initialNetState;

    NetStateObserver(GameAd gameAd, int initialNetState) {
        this.ad = gameAd;
        this.initialNetState = initialNetState;
    }

    @Override
    public void onChanged(Object o) {
        // Each value delivered must be an Integer; anything else fails this cast.
        int netState = (Integer) o;
        Logger.logDebug("GAD_Process", ad.adName + " net state change " + netState);
        // -1 means the network is lost; otherwise retry when not already loading
        if (netState != -1 && !ad.loading) {
            GameCoreInitializer.get().executor.execute(new RetryLoadTask(this));
        }
    }

    private static class RetryLoadTask implements Runnable {
        final NetStateObserver observer;

        RetryLoadTask(NetStateObserver observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            // Example: the observer was created with state 1 and a change arrives, but the live
            // state read here is 1 again, so nothing happens. If it reads 2, the checks below
            // continue.
            if (observer.initialNetState == NetStateSync.getNetState()) {
                return;
            }

            if (NetStateSync.getNetState() != -1) {
                // Checked again because a load may have started between onChanged and this task
                // running.
                if (!observer.ad.loading) {
                    // requestLoad always runs on the main thread: directly when already there,
                    // otherwise posted through AdInitializer's main handler.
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
}
