/*
 * Loads and shows an admob app open ad when the app comes to the foreground. The constructor
 * registers for activity callbacks, which track the activity to show on, and for process lifecycle
 * events, whose ON_START calls showAd. showAd shows a cached ad less than four hours old, or else
 * starts a load. A load that finishes within showDelaySeconds of the last start shows the ad at
 * once. Each load, show, click and close outcome is recorded on the tracker, and load results also
 * go to loadListener.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * The single cached ad. It becomes null after the ad is dismissed or fails to show, which
     * makes isAdAvailable false.
     */
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Wall-clock time of the last successful load, in epoch milliseconds.
     */
    private long loadTimeMillis = 0L;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private Application application;
    private String adUnitId;

    /**
     * Window after the last app start in which a finished load shows the ad at once. With zero a
     * load never shows it, because the elapsed time is never negative. It is reset to zero after
     * one such show.
     */
    int showDelaySeconds = 0;
    /**
     * Set in onStart, in the same epoch milliseconds as loadTimeMillis.
     */
    long lastStartTime = 0;

    public AppOpenManager(String adUnitId, AppOpenAdEvent tracker) {
        this.tracker = tracker;
        this.adUnitId = adUnitId;
        this.application = AdInitializer.get().application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    /** Shows the ad if one isn't already showing. */
    public void showAd() {
        // Nothing is shown or loaded here while AdInitializer's autoRetry flag is false.
        if (!AdInitializer.get().autoRetry) {
            return;
        }
        // Null while a com.google activity is in front or after an activity has been destroyed.
        if (currentActivity == null) {
            return;
        }
        Logger.logDebug("GAD_Open", "Will show open ad.");
        // When an ad is already showing or none is usable, this call becomes a load instead. That
        // load shows the ad only if it finishes inside the showDelaySeconds window.
        if (isShowing || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            Logger.logDebug("GAD_Open", "Fetch open ad.");
            loadAd(currentActivity);
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        Logger.logDebug("GAD_Open", "On open ad dismiss.");
                        appOpenAd = null;
                        // Clearing the flag lets the next showAd go ahead; the new load uses the
                        // activity last tracked.
                        isShowing = false;
                        loadAd(currentActivity);
                        tracker.markClose().track();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Logger.logDebug("GAD_Open",
                                "Fail to show open ad by admob, the code = " + adError.getCode() + ","
                                        + "the message = " + adError.getMessage());
                        // No reload starts here; the next showAd or loadAd call finds no ad and
                        // loads one.
                        appOpenAd = null;
                        tracker.markShow(false).track();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.logDebug("GAD_Open", "Open ad was show by admob.");
                        // isShowing is static, so it is shared by every instance and blocks showAd
                        // in all of them until a dismiss clears it.
                        isShowing = true;
                        tracker.markShow(true).track();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.logDebug("GAD_Open", "Open ad click");
                        tracker.markClick().track();
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        String name = activity.getClass().getName();
        // Activities whose class name starts with com.google are not used for showing. They clear
        // the current activity, so showAd returns early while they are in front.
        if (!name.startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        String name = activity.getClass().getName();
        if (!name.startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, even one that is not the current activity;
        // the next start or resume sets it again.
        currentActivity = null;
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Logger.logDebug("GAD_Open", "onStart");
        // Recorded before showAd so that a load started from here can compare its finish time
        // against this start.
        lastStartTime = System.currentTimeMillis();
        showAd();
    }

    /**
     * Prevents overlapping requests; both load callbacks clear it.
     */
    boolean isLoading = false;
    private static boolean isShowing = false;

    AppOpenAdEvent tracker;

    GameAdLoadListener loadListener;

    /** Request an ad. */
    public void loadAd(Activity activity) {
        // Do not load ad if there is an unused ad or one is already loading; a retry passes no activity.
        if (activity != null) currentActivity = activity;
        if (isAdAvailable()) {
            return;
        }

        if (!isLoading) {
            // Set before the request, so a second call made before a callback arrives returns
            // without loading.
            isLoading = true;

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            Logger.logDebug("GAD_Open", "App open ad is loaded.");
                            isLoading = false;
                            appOpenAd = ad;
                            loadTimeMillis = (new Date()).getTime();
                            GameSDKUtils.LOG.v("AppOpen AD onAdLoaded.");
                            tracker.markLoad(true).track();
                            // Read into a local so that a change to loadListener between the check
                            // and the call cannot null it.
                            GameAdLoadListener listener = loadListener;
                            if (listener != null) {
                                listener.onAdLoaded();
                            }

                            long now = System.currentTimeMillis();
                            // Example: with showDelaySeconds 5 and the app started 3,000 ms ago,
                            // 3000 < 5000, so the ad is shown. At 6,000 ms it is only cached for
                            // the next start.
                            if (now - lastStartTime < showDelaySeconds * 1000L) {
                                Logger.logDebug("GAD_Open", "Show open ad now.");
                                showAd();
                                // Zeroed after the first show, so later loads wait for the next
                                // onStart before showing.
                                showDelaySeconds = 0;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Logger.logWarn("GAD_Open", "AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());
                            GameSDKUtils.LOG.d("AppOpen AD onAdFailedToLoad. " + loadAdError.getCode() + ";" + loadAdError.getMessage());
                            isLoading = false;
                            tracker.markLoad(false).track();
                            GameAdLoadListener listener = loadListener;
                            if (listener != null) {
                                listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                            }
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            Logger.logInfo("GAD_Open", "Request load open ad , the ad unit = " + adUnitId);
            try {
                // Loads with the application context in portrait orientation; the tracked activity
                // is used only for showing.
                AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                Logger.logDebug("GAD_Open", "Call request open loaded.");
            } catch (Exception e) {
                Logger.logWarn("GAD_Open", "Can not show app open ad.");
                Logger.logWarn("GAD_Open", "Exception message = " + e.getMessage());
            } catch (Error e) {
                Logger.logWarn("GAD_Open", "Error message" + e.getMessage());
            }
        }
    }

    /** Check if ad exists and can be shown (loaded less than 4 hours ago). */
    public boolean isAdAvailable() {
        // Example: an ad loaded at T is still available at T + 14,399,999 ms and is not at T +
        // 14,400,000 ms.
        return appOpenAd != null && (new Date()).getTime() - loadTimeMillis < 14400000L;
    }
}
