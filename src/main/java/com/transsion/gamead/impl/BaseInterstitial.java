/*
 * Drives the load, retry and show cycle for interstitial ads, while subclass hooks such as
 * requestLoad, doLoad, doShow and isReady do the real ad work. load clears the retry state, runs
 * doLoad, registers a connectivity receiver once on the application context and then calls
 * requestLoad. Subclasses send failures to retryLoad, which queues another requestLoad on a
 * main-thread handler. That handler serves two retry modes: up to three retries 15 seconds apart,
 * or, after the receiver sees a new wifi or mobile connection, up to two retries 10 seconds apart.
 * destroy unregisters the receiver, clears queued callbacks and releases the ad.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.proguard.InterstitialAdEvent;
import com.transsion.gamead.proguard.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseInterstitial implements InterstitialAdImpl {

    /**
     * Number of 15-second retries queued so far in the normal mode; once it reaches 3, retryLoad
     * reports the failure instead of queueing another.
     */
    protected int retryCount = 0;
    /**
     * Tied to the main looper, so every retry runnable runs on the UI thread; reset and
     * onNetworkConnected drop all of its pending messages at once.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of 10-second retries queued since the last reconnection; it is capped at 2.
     */
    protected int networkRetryCount = 0;
    /**
     * While true, retryLoad sends failures down the network-triggered retry path instead of the
     * 15-second path.
     */
    protected boolean retryOnNetwork = false;
    /**
     * While true, load rejects new requests with -50, and a reconnection marks the eventual
     * failure report as pending.
     */
    protected boolean loading = false;
    /**
     * onNetworkConnected ignores connectivity changes while this is true; destroy sets it back to
     * true.
     */
    protected boolean idle = true;
    /**
     * Set while a 15-second retry is queued; a reconnection that finds it set hands the failure
     * report over to networkRetryPending.
     */
    private boolean retryPending = false;
    /**
     * Marks that a load was running or retrying when the network came back, so running out of
     * network retries must still report the failure to the listener.
     */
    private boolean networkRetryPending = false;

    private ConnectivityReceiver receiver;
    protected Context context;
    protected final InterstitialAdEvent tracker = new InterstitialAdEvent(
        AdUnitConfig.getInterstitialUnitId());

    @Override
    public void load(Context context, GameAdLoadListener listener) {
        // A second load while one is in flight is rejected at once rather than queued, and the
        // running load keeps its own listener.
        if(loading) {
            Logger.logDebug("GAD_Interstitial",
                "Interstitial ad is loading,please wait for result.");
            if(listener != null) {
                listener.onAdFailedToLoad(-50,
                    "Ad is loading.");
            }
            return;
        }
        // An ad that is already ready is reported as loaded without a new request; with a null
        // listener the call does nothing at all.
        if(isReady()) {
            if(listener != null) {
                Logger.logDebug("GAD_Interstitial", "Interstitial ad had load.");
                listener.onAdLoaded();
            }
            return;
        }

        // 清理各判断标记
        reset();
        // 准备加载数据
        this.context = context;
        // doLoad runs after the context is stored, so the subclass can use it; the fetch itself
        // starts in requestLoad at the end.
        doLoad(listener);

        // 注册广播，网络连接后重启加载广告
        if(receiver == null) {
            // Created only on the first load and kept until destroy; registering on the
            // application context keeps it independent of any one activity.
            receiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Three actions are registered, but onReceive acts only on CONNECTIVITY_ACTION.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.getApplicationContext().registerReceiver(this.receiver, intentFilter);
        }
        // 拉起广告资源加载
        requestLoad();
    }

    @Override
    public boolean isLoaded() {
        return isReady();
    }

    @Override
    public void destroy() {
        // Without a context nothing is unregistered; receiver is cleared only after unregistering
        // succeeds.
        if (null != receiver && null != context) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        reset();
        // 释放广告资源
        releaseAd();
        // 设为空闲状态
        idle = true;
        // Clearing loading lets a later load go ahead instead of being rejected with -50.
        loading = false;
        context = null;
    }

    protected abstract void requestLoad();
    protected abstract void doLoad(GameAdLoadListener listener);
    protected abstract void onLoadFailed(int code, String msg, GameAdLoadListener listener);
    protected abstract void doShow(Activity activity, GameAdShowListener listener);
    protected abstract boolean isReady();
    protected abstract void releaseAd();

    @Override
    public void show(Activity activity, GameAdShowListener listener) {
        // A finishing activity is treated the same as a null one and reported with -30.
        if(activity == null || activity.isFinishing()) {
            Logger.logError("GAD_Interstitial", "Activity is null or activity is finish.");
            if(listener != null) {
                listener.onShowFailed(-30,
                    "Param must be not null.");
            }
            return;
        }

        // Calling show before loading has finished reports -3 instead of reaching doShow.
        if(isReady()) {
            // 每次显示前都要更新最新数据
            tracker.refresh();
            doShow(activity, listener);
        }else {
            Logger.logError("GAD_Interstitial",
                "Interstitial ad is not ready,please call load first.");
            if(listener != null) {
                listener.onShowFailed(-3,
                    "Interstitial ad is not ready, you should call load first or wait to loaded.");
            }
        }
    }

    /**
     * Removing every handler message cancels a queued retry from either mode; retryPending and
     * networkRetryPending are left unchanged.
     */
    protected void reset() {
        // 清理环境
        handler.removeCallbacksAndMessages(null);
        // 置为默认
        retryCount = 0;
        networkRetryCount = 0;
        retryOnNetwork = false;
    }

    // 用于加载失败时重试或回调失败
    protected void retryLoad(int code, String msg, final GameAdLoadListener listener) {
        if(retryOnNetwork) {
            retryOnNetwork(code, msg, listener);
            return;
        }

        // Example: failures one to three queue retries with retryCount 1, 2 and 3; the fourth
        // failure finds 3 and calls onLoadFailed, so the listener hears of one failure after four
        // attempts.
        if (retryCount >= 3) {
            onLoadFailed(code, msg, listener);
            retryPending = false;
            return;
        }

        retryPending = true;
        this.retryCount++;
        Logger.logDebug("GAD_Interstitial",
            "Will retry to load  interstitial in next time = 15000,current retry time = " + this.retryCount);
        // The runnable checks isReady again because an ad may have become ready during the 15
        // seconds; a failed requestLoad comes back into retryLoad.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    Logger.logDebug("GAD_Interstitial",
                        "Call to retry load interstitial.");
                    requestLoad();
                }
            }
        }, 15000L);
    }

    private void retryOnNetwork(int code, String msg, final GameAdLoadListener listener) {
        // After two network retries the next failure ends here; it is reported only when
        // networkRetryPending is set and a listener is given, so a call with a null listener never
        // reports.
        if (this.networkRetryCount >= 2) {
            Logger.logDebug("GAD_Interstitial",
                "Up to max retry time while network is connect.");
            if (networkRetryPending && null != listener) {
                onLoadFailed(code, msg, listener);
            }
            return;
        }

        this.networkRetryCount++;
        Logger.logDebug("GAD_Interstitial",
            "Will retry to load interstitial due to network is connect. Current retry time is " +
                this.networkRetryCount);

        // Fires 10 seconds after the reconnection, or after the previous network retry failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    Logger.logDebug("GAD_Interstitial",
                        "Call to retry load interstitial.");
                    requestLoad();
                }
            }
        }, 10000L);
    }

    // 当网络连接状态发化时必须重新尝试加载广告
    private class ConnectivityReceiver extends BroadcastReceiver {
        // 避免重复调用
        private long wifiTimestamp = 0;
        private long mobileTimestamp = 0;
        private long noneTimestamp = 0;
        // -3初始值表示
        // -1表示没有连接
        // 0表示wifi
        // 1表示移动网络
        private int lastNetType = -3;
        private SimpleDateFormat dateFormat;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            if (null == dateFormat) {
                dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            }
            // The time formatted down to the second and parsed as a long, giving one value per
            // second; it is used only for the equality checks below.
            long timestamp = Long.valueOf(dateFormat.format(new Date()));

            // 这里需要避免多次重复调用
            // 同一秒中ConnectivityAction触发多次的情况
            if (timestamp == wifiTimestamp || timestamp == mobileTimestamp
                || timestamp == noneTimestamp) {
                return;
            }

            //获取当前网络的连接状态的对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();

            // A connected network that is neither wifi nor mobile stays at -1, the same as having
            // no connection.
            int type = -1;
            if (null != info && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = 0;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = 1;
                }
            }

            // Only a change of type counts: repeated wifi broadcasts do nothing, while none to
            // wifi or wifi to mobile each call onNetworkConnected once.
            if(type == 0 && lastNetType != type) {
                // 需要记录状态
                wifiTimestamp = timestamp;
                lastNetType = type;
                BaseInterstitial.onNetworkConnected(BaseInterstitial.this);
            }else if(type == 1 && lastNetType != type) {
                // 需要记录状态
                mobileTimestamp = timestamp;
                lastNetType = type;
                BaseInterstitial.onNetworkConnected(BaseInterstitial.this);
            }else if(type == -1 && lastNetType != type) {
                // 记录是否断网，但不需要做进一步处理
                noneTimestamp = timestamp;
                lastNetType = type;
            }
        }
    }

    /**
     * Called by the receiver with the owning instance; it restarts retry counting in network mode
     * instead of waiting out the 15-second schedule.
     */
    static void onNetworkConnected(BaseInterstitial ad) {
        // 处于初始化状态时有网络连接改变则不需要关心
        if(ad.idle || !AdSwitch.getInstance().isEnabled()) {
            return;
        }

        // Drops any queued normal or network retry so only the new network schedule is left.
        ad.handler.removeCallbacksAndMessages(null);
        ad.retryCount = 0;
        ad.networkRetryCount = 0;
        ad.retryOnNetwork = true;
        ad.networkRetryPending = false;

        // 如果之前在重试中或正在加载，得在网络重置后，将之前重试机制改到完成后再处理
        if(ad.retryPending || ad.loading) {
            // 切换状态机
            ad.retryPending = false;
            ad.networkRetryPending = true;
        }
        // networkRetryCount was just set to 0, so this queues one requestLoad 10 seconds later and
        // counts it as the first network retry.
        ad.retryOnNetwork(-1, "", null);
    }
}
