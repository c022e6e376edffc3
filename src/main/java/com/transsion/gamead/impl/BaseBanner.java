/*
 * Shared load, retry and teardown logic for banner ads. Subclasses supply the request, reload and
 * ad view, while the protected onBanner and onLoadFailed methods update state, tracking and the
 * listener. A failed load is retried at most twice, 10 seconds apart, before the listener hears of
 * it. A switch to Wi-Fi or mobile after a failure starts one network retry instead. Every retry is
 * a runnable on the main-thread handler, and clearing that handler's queue is how load, reset and
 * a network change cancel pending ones.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.proguard.BannerAdEvent;
import com.transsion.gamead.proguard.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseBanner implements BannerAdImpl {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered on the application by the first load of this instance. close keeps it, and only
     * destroy unregisters it.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Field order matters: tracker is built from adUnitId, so adUnitId must be initialized first.
     */
    protected String adUnitId = AdUnitConfig.getBannerUnitId();
    protected BannerAdEvent tracker = new BannerAdEvent(adUnitId);

    protected GameAdBannerListener listener;
    protected FrameLayout container;
    /**
     * Starts true so that a network change before any failure triggers no retry; only onLoadFailed
     * sets it false.
     */
    protected boolean loaded = true;
    /**
     * True while an ordinary retry is pending; retryOnNetworkConnected turns it into
     * notifyFailure.
     */
    protected boolean retryScheduled = false;

    protected boolean notifyFailure = false;
    /**
     * Limits: 2 ordinary retries and 1 network retry. networkRetry sends onLoadFailed to retryLoad
     * instead.
     */
    protected int loadRetryCount = 0;
    protected int networkRetryCount = 0;
    protected boolean networkRetry = false;
    protected boolean loading = false;

    protected abstract String getBannerName();

    protected abstract void requestAd(Activity activity);

    protected abstract void destroyAd();

    protected abstract void reload();

    protected abstract void clearAdView();

    protected abstract ViewGroup getAdView();

    @Override
    public void load(Activity activity, FrameLayout.LayoutParams params, FrameLayout container, boolean autoAdd) {
        Logger.logDebug("GAD_Banner", "Request banner by " + getBannerName() + ". The ad unit = " + adUnitId);
        tracker.markUserShow().track();
        if (loading) {
            Logger.logDebug("GAD_Banner", "Banner ad is loading,please wait for result.");
            if (listener != null) {
                // A load made while one is in flight fails at once with -50 and leaves the running
                // load alone.
                listener.onAdFailedToLoad(-50, "Ad is loading.");
            }
            return;
        }
        loading = true;
        retryScheduled = false;
        // Must come before storing the new container, because removeBannerView detaches views from
        // the current container field.
        removeBannerView(activity);
        this.container = container;

        handler.removeCallbacksAndMessages(null);
        loadRetryCount = 0;
        networkRetryCount = 0;
        networkRetry = false;

        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AdInitializer.get().application.registerReceiver(networkReceiver, filter);
        }

        if (autoAdd) {
            try {
                Logger.logDebug("GAD_Banner", "Auto add to root view group.");
                // If adding fails, the load is abandoned with -100 and requestAd is never called.
                activity.addContentView(container, params);
            } catch (Exception e) {
                Logger.logError("GAD_Banner", "Can not add in root view, you can retry load again.");
                removeBannerView(activity);
                if (listener != null) {
                    listener.onAdFailedToLoad(-100, "Can not add in root view, you can retry load again.");
                }
                return;
            }
        }
        requestAd(activity);
    }

    /**
     * Returns to idle: views detached, pending retries cancelled, counters zeroed, and loaded set
     * true so a later network change does not retry.
     */
    protected void reset(Activity activity) {
        removeBannerView(activity);
        loading = false;
        handler.removeCallbacksAndMessages(null);
        loadRetryCount = 0;
        networkRetryCount = 0;
        networkRetry = false;
        loaded = true;
    }

    /**
     * Unlike close, this also drops the listener and unregisters the network receiver.
     */
    public void destroy(Activity activity) {
        Logger.logDebug("GAD_Banner", "User request destroy banner.");
        destroyAd();
        reset(activity);
        listener = null;

        if (networkReceiver != null) {
            AdInitializer.get().application.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Hides the banner: the ad view is detached and destroyed; the listener and the network receiver
     * stay, so a later load shows again in the same container.
     */
    public void close(Activity activity) {
        reset(activity);
        destroyAd();
    }

    protected void onBannerClicked() {
        Logger.logDebug("GAD_Banner", "On banner clicked by " + getBannerName());
        tracker.markClick().track();
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    protected void onBannerClosed() {
        Logger.logDebug("GAD_Banner", "On banner closed " + getBannerName());
        tracker.markClose().track();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    protected void onBannerLoaded() {
        loading = false;
        // Setting loaded true makes any retry runnable still queued skip its reload.
        loaded = true;

        Logger.logDebug("GAD_Banner", "On banner loaded by " + getBannerName());
        tracker.markLoad(true).track();

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    protected void onBannerOpened() {
        Logger.logDebug("GAD_Banner", "On banner opened by " + getBannerName());
    }

    /**
     * When the subclass reports no ad view, nothing is detached, yet container is always cleared.
     * Otherwise the ad view leaves the container and, given an activity, the container leaves the
     * content root.
     */
    private void removeBannerView(Activity activity) {
        ViewGroup adView = getAdView();
        if (adView != null) {
            Logger.logDebug("GAD_Banner", "Remove banner view.");
            clearAdView();
            if (container != null) {
                container.removeView(adView);
                if (activity != null) {
                    ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    root.removeView(container);
                }
            }
        }
        container = null;
    }

    /**
     * Acts only after a failed load and while ads are enabled: it cancels any pending ordinary
     * retry and starts one network retry. Example: a load failed and its 10-second retry is
     * pending when Wi-Fi returns. retryScheduled is true, so notifyFailure becomes true and a
     * failed network retry reaches the listener.
     */
    static void retryOnNetworkConnected(BaseBanner banner) {
        if (!banner.loaded && AdSwitch.getInstance().isEnabled()) {
            banner.handler.removeCallbacksAndMessages(null);
            banner.loadRetryCount = 0;
            banner.networkRetryCount = 0;
            banner.networkRetry = true;

            banner.notifyFailure = false;
            if (banner.retryScheduled) {
                banner.retryScheduled = false;
                banner.notifyFailure = true;
            }

            // networkRetryCount was just zeroed, so this call only schedules a reload; the code,
            // message and null listener go unused.
            banner.retryLoad(-1, "", null);
        }
    }

    /**
     * Calls for a retry only on a transition into Wi-Fi or mobile. lastNetworkType starts at -3,
     * so the first broadcast always counts as a change and, if connected, asks for a retry.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private long lastWifiTime = 0;
        private long lastMobileTime = 0;
        private long lastDisconnectedTime = 0;
        private int lastNetworkType = -3;
        private SimpleDateFormat dateFormat;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                }
                // The formatted digits are parsed as a long, so broadcasts in the same second
                // yield equal values.
                long now = Long.valueOf(dateFormat.format(new Date()));
                // Skip broadcasts arriving in the same second as an already handled change
                if (now == lastWifiTime || now == lastMobileTime || now == lastDisconnectedTime) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A connected network that is neither Wi-Fi nor mobile is treated like no
                // connection.
                int currentType = -1;
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        currentType = 0;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        currentType = 1;
                    }
                }
                if (currentType == 0 && lastNetworkType != 0) {
                    lastWifiTime = now;
                    lastNetworkType = currentType;
                    BaseBanner.retryOnNetworkConnected(BaseBanner.this);
                } else if (currentType == 1 && lastNetworkType != 1) {
                    lastMobileTime = now;
                    lastNetworkType = currentType;
                    BaseBanner.retryOnNetworkConnected(BaseBanner.this);
                } else if (currentType == -1 && lastNetworkType != -1) {
                    lastDisconnectedTime = now;
                    lastNetworkType = currentType;
                }
            }
        }
    }

    /**
     * The first call schedules one reload after 10 seconds. The next call, from onLoadFailed after
     * that reload fails, ends the network retry and reports only if notifyFailure is set. It then
     * resets, so later failures use ordinary retries.
     */
    protected void retryLoad(final int code, final String error, final GameAdBannerListener outerListener) {
        if (networkRetryCount >= 1) {
            Logger.logDebug("GAD_Banner", "Up to max retry time while network is connect.");
            if (notifyFailure && outerListener != null) {
                outerListener.onAdFailedToLoad(code, error);
            }
            networkRetryCount = 0;
            networkRetry = false;
        } else {
            networkRetryCount++;
            Logger.logDebug("GAD_Banner", "Will retry to load banner due to network is connect. Current retry time is " + networkRetryCount);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loaded) {
                        Logger.logDebug("GAD_Banner", "Call to retry load banner.");
                        reload();
                    }
                }
            }, 10000L);
        }
    }

    /**
     * With ads disabled, the listener is told at once. Otherwise, outside a network retry, trace:
     * failures one and two raise loadRetryCount to 1 and 2, and each schedules a reload 10 seconds
     * later. Failure three finds 2, reports to the listener and resets the count.
     */
    protected void onLoadFailed(int code, String error) {
        Logger.logError("GAD_Banner", "On " + getBannerName() + " banner fail to load , " + "the code = " + code + ",the message = " + error);
        loading = false;
        loaded = false;
        tracker.markLoad(false).track();
        if (AdSwitch.getInstance().isEnabled()) {
            final GameAdBannerListener outerListener = listener;
            if (networkRetry) {
                retryLoad(code, error, outerListener);
            } else {
                if (loadRetryCount >= 2) {
                    Logger.logError("GAD_Banner", "Up to max retry time while load banner by " + getBannerName());
                    if (outerListener != null) {
                        outerListener.onAdFailedToLoad(code, error);
                    }
                    loadRetryCount = 0;
                    retryScheduled = false;
                } else {
                    retryScheduled = true;
                    loadRetryCount++;
                    Logger.logDebug("GAD_Banner", "Will retry to load banner in next time = 10000,current retry time = " + loadRetryCount);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!loaded) {
                                Logger.logDebug("GAD_Banner", "Call to retry load banner.");
                                reload();
                            }
                        }
                    }, 10000L);
                }
            }
        } else if (listener != null) {
            listener.onAdFailedToLoad(code, error);
        }
    }

    /**
     * The show is tracked only when resume is true, but onAdImpression fires either way.
     */
    protected void reportImpression(boolean resume) {
        if (resume) {
            tracker.markShow(true).track();
        }
        if (listener != null) {
            listener.onAdImpression();
        }
    }
}
