/*
 * Manages one TopOn splash ad used as an app-open ad: it loads the ad, keeps it for up to four
 * hours and shows it full screen over the current activity when the app comes to the foreground.
 * It registers for activity callbacks, to track which activity may host the ad, and for process
 * lifecycle, whose ON_START records the foreground time and tries a show. Splash listener
 * callbacks update loading and lastLoadTime and report to adEventTracker and loadListener. A load
 * that finishes within autoShowWindow seconds of coming to the foreground shows at once. A
 * dismissed ad starts the next load.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    // App Open Ad
    private ATSplashAd splashAd = null;
    /**
     * Wall-clock millis of the last successful load; isAdAvailable treats the ad as stale 4 h
     * after this.
     */
    private long lastLoadTime = 0;
    /**
     * Static, so it is shared by every instance. onAdShow sets it and onAdDismiss clears it; while
     * it is true, showOpenAd only loads.
     */
    private static boolean adShowing = false;

    /**
     * 自动调用showOpenAd()的最大延迟，超时还没加载成功就不再展示，单位：s
     **/
    int autoShowWindow = 0;
    /**
     * Set on each process ON_START. onAdLoaded compares it with autoShowWindow to decide whether a
     * late load may still show.
     */
    long foregroundStartTime = 0;

    /** Keep track of the current Activity. */
    private Activity currentActivity;
    /** Keep track of the Application instance. */
    private Application application;

    /** 是否正在加载广告中 **/
    boolean loading = false;

    AppOpenAdEvent adEventTracker;

    /**
     * May be null; every callback checks it before use.
     */
    GameAdLoadListener loadListener;

    public AppOpenManager(String adUnitId, AppOpenAdEvent adEventTracker) {
        this.adEventTracker = adEventTracker;
        // Needs AdInitializer to hold the application already, because it is used at once to
        // register callbacks and build the splash ad.
        this.application = AdInitializer.get().application;
        application.registerActivityLifecycleCallbacks(this);

        Logger.logInfo("GAD_Open", "Create topon open ad, the ad unit = " + adUnitId);
        splashAd = new ATSplashAd(application, adUnitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                loading = false;
                lastLoadTime = (new Date()).getTime();
                Logger.logInfo("GAD_Open", "Loaded open ad by TopOn.");
                AppOpenManager.this.adEventTracker.markLoad(true).track();
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
                //开屏广告加载成功并且在展示时间内
                long currTimeInMillis = System.currentTimeMillis();
                // Example: autoShowWindow = 5 and the load ends 3000 ms after foreground, so 3000
                // < 5000 and the ad shows. At 6000 ms it does not. With the default 0 the test
                // never passes. The window is reset to 0 after a show so later loads do not
                // auto-show.
                if (currTimeInMillis - foregroundStartTime < autoShowWindow * 1000L) {
                    Logger.logInfo("GAD_Open", "Show open ad now by TopOn.");
                    showOpenAd();
                    autoShowWindow = 0;
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Logger.logWarn("GAD_Open", "Load open ad time out by TopOn.");
            }

            @Override
            public void onNoAdError(AdError adError) {
                Logger.logError("GAD_Open", "Load top on ad error, the code = " + adError.getCode() + ","
                        + "message = " + adError.getDesc());
                // Cleared before notifying so a listener that reloads is not blocked by the
                // loading guard.
                loading = false;
                AppOpenManager.this.adEventTracker.markLoad(false).track();
                if (loadListener != null) {
                    // The SDK's error code is a string and is parsed as an int for the listener.
                    loadListener.onAdFailedToLoad(Integer.parseInt(adError.getCode()), adError.getDesc());
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Open", "Show open ad by TopOn.");
                adShowing = true;
                AppOpenManager.this.adEventTracker.markShow(true).track();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Open", "Click open ad by TopOn.");
                AppOpenManager.this.adEventTracker.markClick().track();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                Logger.logInfo("GAD_Open", "Close open ad by TopOn.");
                adShowing = false;
                // Fetches the next ad once this one is gone. A null currentActivity is allowed,
                // because loadAd keeps the stored host when given null.
                loadAd(currentActivity);
                AppOpenManager.this.adEventTracker.markClose().track();
            }
        }, 5000, "{\"unit_id\":1333299,\"nw_firm_id\":2,\"adapter_class\":\"com.anythink.network.admob.AdmobATSplashAdapter\",\"content\":\"{\\\"orientation\\\":\\\"1\\\",\\\"unit_id\\\":\\\"ca-app-pub-3940256099942544\\\\\\/1033173712\\\",\\\"app_id\\\":\\\"YOUR_ADMOB_APP_ID\\\"}\"}");
        ATSplashAd.entryAdScenario(adUnitId, "");

        // Registered last: an observer added while the process is already started gets ON_START
        // right away, and onStart needs splashAd to exist.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on any activity's destruction, not only the tracked one, so no ad is shown on a
        // dead activity.
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        /**
         * 不显示openAd的activity页面：
         *  "com.google"开头的相关页面
         */
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        foregroundStartTime = System.currentTimeMillis();
        // Each return to the foreground tries to show a cached ad, or fetches one if none can be
        // shown.
        showOpenAd();
    }

    /** Shows the ad if one isn't already showing. */
    public void showOpenAd() {
        // Without AdInitializer's autoRetry flag nothing happens here, neither show nor load.
        if (!AdInitializer.get().autoRetry) {
            return;
        }
        // 判断当前显示的activity是否为广告页面
        if (currentActivity == null) {
            return;
        }

        // While an ad is showing, or none is ready and fresh, a load is requested instead. loadAd
        // itself skips when an ad is available or a load is running.
        if (adShowing || !isAdAvailable() || currentActivity == null) {
            loadAd(currentActivity);
            Logger.logInfo("GAD_Open", "Can not show ad, fetch by TopOn.");
            return;
        }

        Logger.logInfo("GAD_Open", "Prepare to show open ad.");
        // The view and the SDK show call run on the UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = new FrameLayout(currentActivity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A full-screen container is laid over the current content and the ad is shown
                // inside it.
                currentActivity.addContentView(frameLayout, layoutParams);
                //当前广告容器的大小。注意sdk的精度。
                int orientation = currentActivity.getResources().getConfiguration().orientation;
                // Each branch sizes the container to the display's width and height. The branches
                // differ only in the locked orientation: landscape keeps sensor landscape, and
                // portrait or undefined use sensor portrait.
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {//横屏
                    //如果广告尺寸定义等于-1 --- 匹配屏幕。
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                } else if (Configuration.ORIENTATION_PORTRAIT == orientation){//竖屏
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                } else {
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                }
                //将宽高传给广告作为本地参数
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("key_width", layoutParams.width);
                localMap.put("key_height", layoutParams.height);
                splashAd.setLocalExtra(localMap);
                Logger.logInfo("GAD_Open", "Call show open ad by TopOn.");
                splashAd.show(currentActivity, frameLayout);
            }
        });
    }

    public void loadAd(Activity activity) {
        // A null activity leaves the previous host in place.
        if (activity != null) {
            currentActivity = activity;
        }
        // A ready, unexpired ad is kept rather than replaced.
        if (isAdAvailable()) {
            Logger.logWarn("GAD_Open", "Have unused ad, no need to fetch another open ad by TopOn.");
            return;
        }
        // The loading flag stops overlapping requests. The listener's onAdLoaded and onNoAdError
        // clear it.
        if (!loading) {
            Logger.logInfo("GAD_Open", "Call load open ad by TopOn.");
            loading = true;
            splashAd.loadAd();
        }
    }

    /** Check if ad exists and can be shown (loaded less than 4 hours ago). */
    public boolean isAdAvailable() {
        // 14400000 ms is 4 × 3600000, so an ad loaded more than four hours ago counts as
        // unavailable even if the SDK reports it ready.
        return splashAd != null
                && splashAd.isAdReady()
                && (new Date().getTime() - lastLoadTime) < 14400000L;
    }
}
