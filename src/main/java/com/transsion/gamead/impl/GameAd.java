/*
 * Base for a named ad that tracks one load at a time and retries after failures: subclasses
 * implement requestLoad and call markLoading, onLoadSuccess or onLoadFailed. A failure queues
 * retryTask on the main-thread handler after 10 seconds, giving up after the third failure in a
 * row or at once when the net state is -1. While there is no network it keeps a single LiveData
 * observer on the net state, added and removed by posts to the main thread. onLoadSuccess and
 * cancelRetry end a run by dropping that observer and the retry count.
 */
package com.transsion.gamead.impl;

import androidx.lifecycle.Observer;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

public abstract class GameAd {
    public GameAdLoadListener loadListener;
    /**
     * Consecutive failures in the current run; a non-zero value means a retry is still under way.
     */
    private int retryCount = 0;
    boolean loading = false;
    final String adName;
    protected GameAdShowListener showListener;
    // When the current load started; "show when loaded" only shows an ad that came within 3 s.
    public long startLoadMillis;

    public GameAd(String adName) {
        this.adName = adName;
    }

    /**
     * Written under the instance lock and read by both helper methods; volatile keeps the latest
     * value visible across threads.
     */
    private volatile Observer<Integer> netStateObserver;
    /**
     * Reused each time, which lets cancelRetry remove it from the handler by reference.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            Logger.logDebug("GAD_Process", adName + " ad load failed, try again. " + getClass().getSimpleName() + " try " + retryCount);
            requestLoad();
        }
    };

    public void markLoading() {
        loading = true;
        startLoadMillis = System.currentTimeMillis();
        Logger.logDebug("GAD_Process", getClass().getSimpleName() + " loading is true");
    }

    /**
     * Ends a run: drops the net observer, zeroes the failure count and notifies loadListener if
     * one is set.
     */
    public void onLoadSuccess() {
        removeNetObserver();
        retryCount = 0;
        loading = false;
        if (loadListener != null) {
            Logger.logDebug("GAD_Process", getClass().getSimpleName() + "load call back.");
            loadListener.onAdLoaded();
        }
    }

    /**
     * Only removes a queued retryTask; a request that is already running is not stopped.
     */
    public void cancelRetry() {
        removeNetObserver();
        retryCount = 0;
        GameCoreInitializer.get().mainThreadHandler.removeCallbacks(retryTask);
    }

    /**
     * True during a request and also between a failure and its queued retry.
     */
    public boolean isLoadingOrRetrying() {
        return loading || retryCount != 0;
    }

    public void onLoadFailed(int code, String msg, String source) {
        Logger.logDebug("GAD_Process", "Load ad fail, source message = " + source + " error code = " + code + ",error message = " + msg);
        handleLoadFailure(code, msg);
    }

    public void handleLoadFailure(int code, String msg) {
        retryCount++;
        // Example: failures one and two give counts 1 and 2 and each queues a retry; the third
        // gives 3 and is reported. With net state -1, even the first failure is reported.
        if (retryCount > 2 || NetStateSync.getNetState() == -1) {
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(code, msg);
            }
            retryCount = 0;
            Logger.logDebug("GAD_Process", "Load ad fail too times, stop to load " + adName);
        } else {
            Logger.logDebug("GAD_Process", adName + " Ad load failed, try after 10000 try times " + retryCount);
            GameCoreInitializer.get().mainThreadHandler.postDelayed(retryTask, 10000L);
        }
        // Runs on both branches, so the ad is never left marked as loading after a failure.
        loading = false;
        addNetStateObserver();
    }

    private void removeNetObserver() {
        synchronized (this) {
            if (netStateObserver == null) {
                Logger.logDebug("GAD_Process", "Never add net observer.");
                return;
            }
            //一旦广告不需要使用网络数据变化监听器，第一时间置空
            final Observer<Integer> observer = netStateObserver;
            // The field is cleared at once under the lock so a later add can register a new
            // observer, while the LiveData removal is posted because LiveData requires the main
            // thread.
            netStateObserver = null;
            GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("GAD_Process", "Remove net observer.");
                    NetStateSync.getNetStateLiveData().removeObserver(observer);
                }
            });
        }
    }

    // Without network, watch the net state so loading restarts once it changes
    private void addNetStateObserver() {
        synchronized (this) {
            // With any other net state no observer is added.
            if (NetStateSync.getNetState() == -1) {
                // Keeps at most one observer registered per ad.
                if (netStateObserver != null) {
                    Logger.logDebug("GAD_Process", adName + " addNetStateObserver()-> ever add observer");
                    return;
                }
                final NetStateObserver observer = new NetStateObserver(this, NetStateSync.getNetState());
                netStateObserver = observer;

                GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug("GAD_Process", adName + " run()-> add net observer");
                        NetStateSync.getNetStateLiveData().observeForever(observer);
                    }
                });
            }
        }
    }

    protected abstract void requestLoad();

}
