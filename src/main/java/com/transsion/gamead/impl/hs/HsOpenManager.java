/*
 * Loads and shows an app-open splash ad through the mediation SDK and tracks its load, show, click
 * and close events. Activity lifecycle callbacks keep currentActivity pointing at the latest
 * started or resumed activity. The process lifecycle observer calls showAdIfAvailable each time
 * the app comes to the foreground; that method shows a loaded ad and otherwise fetches one.
 * fetchAd starts at most one load at a time, and the listener's onLoad shows at once when the load
 * finished within the window set by setIntervalSeconds. Closing an ad clears the loaded flag and
 * fetches the next one.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TSplashAd;
import com.tornetra.mediation.ad.TSplashView;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;

/**
 * Class which manages the loading and showing an app open ad.
 */
public class HsOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    private final TSplashAd splashAd;

    /**
     * True from a successful load until the ad closes or a load errors; while it is true fetchAd
     * starts no new load.
     */
    private boolean adLoaded;
    /**
     * Static, so it is shared by every instance; it is set on the SDK show callback and cleared on
     * close.
     */
    private static boolean adShowing;
    private Activity currentActivity;

    private static final boolean DEBUG = HsAppOpenAd.debugLog;
    /**
     * Window in seconds after startTime in which a finished load shows at once; at 0 no load shows
     * on its own until it is set again.
     */
    private int intervalSeconds = 0;
    /**
     * Set on each process start; onLoad measures load time from it.
     */
    long startTime = 0;
    /**
     * Keeps loads from overlapping: fetchAd sets it, and onLoad and onError clear it.
     */
    boolean loading = false;
    GameAdLoadListener loadListener;
    AppOpenAdEvent tracker;

    public HsOpenManager(String adUnitId, AppOpenAdEvent tracker) {
        this.tracker = tracker;

        Application application = AdInitializer.get().application;
        // Registered on the application, so currentActivity follows every activity, not only the
        // one that created this manager.
        application.registerActivityLifecycleCallbacks(this);
        Logger.logInfo("GAD_Open","Create hs open ad object. The ad unit = " + adUnitId);
        splashAd = new TSplashAd(application, adUnitId);
        splashAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {

            @Override
            public void onClicked(int position) {
                if (DEBUG) {
                    Log.d("GameAppOpenAd", "onClicked()-> ");
                }
                Logger.logVerbose("GAD_Open","Click hs open ad.");

                tracker.markClick().track();

            }

            /**
             * ad closed
             */
            @Override
            public void onClosed(int position) {
                if (DEBUG) {
                    Log.d("GameAppOpenAd", "onClosed()-> ");
                }
                Logger.logVerbose("GAD_Open","Close hs open ad.");


                // adLoaded must be cleared first because fetchAd returns early while it is true;
                // the fetch uses whatever activity is current, and fetchAd keeps the old one when
                // that is null.
                adLoaded = false;
                adShowing = false;
                fetchAd(currentActivity);

                tracker.markClose().track();

            }

            /**
             * load ad error
             */
            @Override
            public void onError(TAdErrorCode errorCode) {

                Logger.logError("GAD_Open","Hs open ad error , the error code = " + errorCode.getErrorCode() + ",error message = " + errorCode.getErrorMessage());

                // Clearing loading lets the next fetchAd start a new request; no retry is started
                // from this callback.
                adLoaded = false;
                loading = false;
                int code = errorCode.getErrorCode();
                String msg = errorCode.getErrorMessage();
                if (DEBUG) {
                    Log.d("GameAppOpenAd", "onError()-> errorCode = " + code + " , errorMsg = " + msg);
                }

                tracker.markLoad(false)
                        .track();

                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(code, msg);
                }
            }

            /**
             * ad loaded
             */
            @Override
            public void onLoad() {
                super.onLoad();
                adLoaded = true;
                loading = false;

                if (DEBUG) {
                    Log.d("GameAppOpenAd", "onLoad()-> AppOpen AD onAdLoaded.");
                }

                Logger.logVerbose("GAD_Open","Load open ad by hs is successful.");

                tracker.markLoad(true)
                        .track();


                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }

                long currentTimeMillis = System.currentTimeMillis();
                long loadTime = currentTimeMillis - startTime;
                // Show right away if the ad loaded within the requested interval after start.
                if (loadTime < intervalSeconds * 1000L) {
                    showAdIfAvailable();
                    // With intervalSeconds 5, a load finishing 3200 ms after startTime shows here.
                    // Resetting to 0 means later loads, such as the one after a close, wait for
                    // the next process start.
                    intervalSeconds = 0;
                }
            }

            /**
             * show the ad
             */
            @Override
            public void onShow(int position) {
                if (DEBUG) {
                    Log.d("GameAppOpenAd", "onShow()-> ");
                }
                Logger.logVerbose("GAD_Open","Show open ad by hs. The ad source = " + position);

                adShowing = true;

                tracker.markShow(true)
                        .track();


            }
        }).build());

        // Observing the process lifecycle makes onStart fire when the whole app enters the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, so nothing is shown or fetched by
        // showAdIfAvailable until another activity starts or resumes.
        currentActivity = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // An activity whose class name starts with com.google is never used as the host;
        // currentActivity is null while one is in front.
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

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
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.logDebug("GAD_Open","On start, request show open ad by hs if available.");
        startTime = System.currentTimeMillis();
        showAdIfAvailable();
        if (DEBUG) {
            Log.d("GameAppOpenAd", "onStart()-> ");
        }
    }

    public void showAdIfAvailable() {
        Logger.logDebug("GAD_Open","Show ad if available.");

        // With autoRetry off this method neither shows nor fetches, which also disables the
        // start-up and on-load shows that call it.
        if(!AdInitializer.get().autoRetry){
            return;
        }
        if (currentActivity == null) {
            return;
        }
        // A loaded ad that is not already on screen is shown. In every other case it calls
        // fetchAd, which does nothing while an ad is loaded, including one currently showing.
        if (!adShowing && adLoaded) {
            if (DEBUG) {
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Will show ad.");
            }
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("GAD_Open","Request call show open ad by hs.");

                    // A new splash view from the application context is made for each show.
                    final TSplashView tSplashView = new TSplashView(currentActivity.getApplicationContext());
                    splashAd.showAd(tSplashView);
                }
            });

        }else {
            if (DEBUG) {
                Log.d("GameAppOpenAd", "showAdIfAvailable()-> Can not show ad.");
            }
            Logger.logDebug("GAD_Open","Can not show open ad, Try to fetch by hs.");

            fetchAd(currentActivity);
        }
    }

    public void fetchAd(Activity activity) {
        // Passing null keeps the previous host activity.
        if(activity != null){
            currentActivity = activity;
        }
        // Have unused ad, no need to fetch another.
        if (adLoaded) {
            Logger.logWarn("GAD_Open","No need to fetch another.");
            return;
        }
        if (!loading) {
            loading = true;
            Logger.logVerbose("GAD_Open","Load open ad by hs.");
            splashAd.loadAd();
        }
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
