/*
 * Routes a game's ad requests for banner, float, native, interstitial and reward ads to
 * GameAdProvider or the AdImplManager implementations, once it has checked the ad switches. Most
 * paths treat ads as enabled only when AdInitializer's totalSwitch and AdConfigHelper's ad switch
 * are both on, but the float paths check totalSwitch alone. Banner, float and close requests move
 * onto the main thread through AdInitializer's mainHandler. The public load and show calls for
 * interstitial and reward ads instead require the caller to already be on the main thread.
 * Failures reach listener callbacks as negative codes: -4 or -40 for a closed switch, -10 before
 * init, -30 for a null context and -20 for a wrong thread.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdImplManager;
import com.transsion.gamead.impl.BannerAdOps;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.InterstitialAdImpl;
import com.transsion.gamead.impl.RewardAdImpl;
import com.transsion.gamead.impl.floatad.FloatAd;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

public final class AdManager {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile AdManager instance;

    interface InstanceCallback {
        void accept(AdManager adManager);
    }

    /**
     * Creates the shared instance without locking if it is missing, then passes it to the callback
     * synchronously on the calling thread.
     */
    static void withInstance(InstanceCallback instanceCallback) {
        if (instance == null) {
            instance = new AdManager();
        }
        instanceCallback.accept(instance);
    }

    /**
     * Double-checked locking: only the first caller that finds the field null inside the lock
     * creates the instance, and later calls skip the lock.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AdManager() {
    }

    /**
     * True only when the current thread is the thread that owns the main Looper.
     */
    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Both flags must be true. If either one is false, every path that uses this check refuses the
     * request.
     */
    static boolean isAdEnabled() {
        return AdInitializer.get().totalSwitch && AdConfigHelper.getAdSwitch();
    }

    /**
     * Returns true when the banner request must be dropped. Unlike the float variant, it reports
     * -4 straight away on the caller's thread without posting to the main thread.
     */
    private static boolean rejectBannerIfDisabled(GameAdBannerListener bannerListener) {
        if (AdManager.isAdEnabled()) {
            return false;
        }
        GameSDKUtils.LOG.w("bannerDoUnavailableCallback()-> total switch is disabled");
        if (bannerListener != null) {
            bannerListener.onAdFailedToLoad(-4, "switch disabled");
        }
        return true;
    }

    /**
     * Checks only totalSwitch, not AdConfigHelper's switch. Returns true when the request must
     * stop, even when both listeners are null, which is how closeFloat stops silently.
     */
    private static boolean rejectFloatIfDisabled(GameAdLoadListener loadListener, GameAdShowListener showListener) {
        if (AdInitializer.get().totalSwitch) {
            return false;
        }
        GameSDKUtils.LOG.w("gameFloatDoUnavailableCallback()-> total switch is disabled");
        if (showListener == null && loadListener == null) {
            return true;
        }
        // Callbacks always arrive on the main thread. The show listener is notified before the
        // load listener, and a background caller gets both through one posted runnable.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (showListener != null) {
                showListener.onShowFailed(-4, "switch disabled");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-4, "switch disabled");
            }
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (showListener != null) {
                        showListener.onShowFailed(-4, "switch disabled");
                    }
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(-4, "switch disabled");
                    }
                }
            });
        }
        return true;
    }
    //----------------------------------- Banner -----------------------------------------

    void showBanner(Activity activity, ViewGroup.LayoutParams layoutParams, GameAdBannerListener bannerListener) {
        Logger.logDebug("GAD_Banner", "User request to show banner.");
        // Every banner show ends up in showBannerInternal on the main thread, so its switch check
        // and failure callbacks also run there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showBannerInternal(activity, layoutParams, bannerListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showBannerInternal(activity, layoutParams, bannerListener);
                }
            });
        }
    }

    private void showBannerInternal(Activity activity, ViewGroup.LayoutParams layoutParams, GameAdBannerListener bannerListener) {
        // The switch is checked here, after the thread hop, so a posted request sees the switch
        // state at the moment it runs.
        if (rejectBannerIfDisabled(bannerListener)) return;
        if (!isAdEnabled()) {
            GameSDKUtils.LOG.d("Banner AD is closed.");
            Logger.logDebug("GAD_Banner", "Banner ad switch is closed.");
            return;
        }
        BannerAdOps bannerAd = GameAdProvider.getBannerAd(activity, layoutParams);
        Logger.logVerbose("GAD_Banner", "AdManager showBannerInternal()-> activity = " + activity + " , layoutParams = " + layoutParams);
        // A null banner from the provider is reported to the listener as code -1.
        if (bannerAd == null) {
            if (bannerListener != null) {
                bannerListener.onAdFailedToLoad(-1, "layoutParams is null");
            }
            return;
        }
        Logger.logDebug("GAD_Banner", "Chose the chanel to show banner.");
        bannerAd.show(activity, bannerListener);
    }

    /**
     * Runs on the caller's thread with no posting. It returns null when the switch is off, after
     * first reporting -4 to the listener.
     */
    BannerAdView getBannerView(Activity activity, GameAdBannerListener bannerListener) {
        Logger.logDebug("GAD_Banner", "User request get banner view.");
        if (rejectBannerIfDisabled(bannerListener)) {
            return null;
        }
        if (!isAdEnabled()) {
            GameSDKUtils.LOG.d("Banner AD is closed.");
            Logger.logDebug("GAD_Banner", "Banner ad switch is closed.");
            return null;
        }
        return GameAdProvider.getBannerView(activity, bannerListener);
    }

    /**
     * The switch check runs on the caller's thread. The load then passes through the single-thread
     * pool before it is posted to the main thread, so it waits behind tasks already queued on that
     * worker. The provider receives null layout params here.
     */
    void loadFloat(Activity activity, ViewGroup.LayoutParams layoutParams, GameAdLoadListener loadListener) {
        if (rejectFloatIfDisabled(loadListener, null)) return;
        Logger.logDebug("GAD_Float", "User request to load float ad.");
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                AdInitializer.get().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GameAdProvider.getFloatAd(activity, null).load(loadListener);
                    }
                });
            }
        });
    }

    /**
     * useCache is false, so the float ad is shown with the given style right away rather than
     * waiting for a load.
     */
    void showFloatWithStyle(Activity activity, int style, ViewGroup.LayoutParams layoutParams, GameAdShowListener showListener) {
        dispatchShowFloat(activity, style, layoutParams, showListener, false);
    }

    /**
     * Uses style 1 and useCache true, which sends the request to showWhenLoaded.
     */
    void showFloat(Activity activity, ViewGroup.LayoutParams layoutParams, GameAdShowListener showListener) {
        dispatchShowFloat(activity, 1, layoutParams, showListener, true);
    }

    /**
     * Puts showFloatInternal on the main thread, calling it directly when already there and
     * posting it otherwise.
     */
    private void dispatchShowFloat(Activity activity, int style, ViewGroup.LayoutParams layoutParams, GameAdShowListener showListener, boolean useCache) {
        Logger.logDebug("GAD_Float", "User request show float ad.");
        if (isMainThread()) {
            showFloatInternal(activity, style, layoutParams, showListener, useCache);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showFloatInternal(activity, style, layoutParams, showListener, useCache);
                }
            });
        }
    }

    private void showFloatInternal(Activity activity, int style, ViewGroup.LayoutParams layoutParams, GameAdShowListener showListener, boolean useCache) {
        // Passes only the show listener, so a disabled switch gives one onShowFailed(-4) callback.
        if (rejectFloatIfDisabled(null, showListener)) {
            Logger.logWarn("GAD_Float", "Enable to show float ad.");
            return;
        }
        FloatAd floatAd = GameAdProvider.getFloatAd(activity, layoutParams);
        // true waits for the ad to be loaded before showing it; false shows it immediately.
        if (useCache) {
            floatAd.showWhenLoaded(style, showListener);
        } else {
            floatAd.show(style, showListener);
        }
    }

    /**
     * With both listeners null, the switch check just returns when the switch is off, and no
     * callback is made.
     */
    void closeFloat(Activity activity) {
        Logger.logDebug("GAD_Float", "User request close float ad.");
        if (rejectFloatIfDisabled(null, null)) {
            return;
        }
        if (isMainThread()) {
            GameAdProvider.getFloatAd(activity, null).close();
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GameAdProvider.getFloatAd(activity, null).close();
                }
            });
        }
    }

    /**
     * The switch check and the destroy run together on the main thread. A null banner from the
     * provider is skipped.
     */
    void closeBanner(Activity activity) {
        Logger.logDebug("GAD_Banner", "User request to close banner.");
        if (isMainThread()) {
            if (rejectBannerIfDisabled(null)) return;
            BannerAdOps bannerAd = GameAdProvider.getBannerAd(activity, null);
            if (bannerAd != null) bannerAd.destroy();
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rejectBannerIfDisabled(null)) return;
                    BannerAdOps bannerAd = GameAdProvider.getBannerAd(activity, null);
                    if (bannerAd != null) bannerAd.destroy();
                }
            });
        }
    }

    /**
     * Uses the banner switch check with no listener, so a closed switch ends the call silently
     * before the native ad is closed.
     */
    public void closeNative() {
        if (isMainThread()) {
            Logger.logDebug("GAD_Native", "User want to closed native ad.");
            if (rejectBannerIfDisabled(null)) return;
            GameAdProvider.getNativeAd().close();
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("GAD_Native", "User want to closed native ad.");
                    if (rejectBannerIfDisabled(null)) return;
                    GameAdProvider.getNativeAd().close();
                }
            });
        }

    }

    //----------------------------------- interstitial -----------------------------------------
    void showInterstitialInternal(Activity activity, GameAdShowListener listener) {
        // Skips the init, null and thread checks that showInterstitial makes. A closed switch
        // gives onShowFailed(-4) on the main thread, posted there when needed.
        if (!isAdEnabled()) {
            if (listener != null) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (listener != null) {
                        listener.onShowFailed(-4, "switch disabled");
                    }
                } else {
                    AdInitializer.get().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onShowFailed(-4, "switch disabled");
                            }
                        }
                    });
                }
            }
            return;
        }
        // The provider's interstitial object is shown directly, bypassing AdImplManager.
        GameAdProvider.getInterstitialAd(activity).show(listener);
    }

    /**
     * Only the load listener goes to checkAdPrerequisites, so a failure there is reported through
     * onAdFailedToLoad. A missing implementation ends the call with no callback.
     */
    void loadInterstitial(Context context, GameAdLoadListener listener) {
        Logger.logDebug("GAD_Interstitial", "User request load interstitial.");
        if (!checkAdPrerequisites(context, null, listener)) {
            return;
        }
        InterstitialAdImpl interstitialAd = AdImplManager.getInstance().getInterstitialImpl();
        if (interstitialAd != null) {
            interstitialAd.load(context, listener);
        }
    }

    /**
     * Only the show listener goes to checkAdPrerequisites, so a failure there is reported through
     * onShowFailed.
     */
    void showInterstitial(Activity activity, GameAdShowListener listener) {
        Logger.logDebug("GAD_Interstitial", "User request show interstitial.");
        if (!checkAdPrerequisites(activity, listener, null)) {
            return;
        }
        InterstitialAdImpl interstitialAd = AdImplManager.getInstance().getInterstitialImpl();
        if (interstitialAd != null) {
            interstitialAd.show(activity, listener);
        }
    }

    /**
     * Makes no callbacks. It returns false before init, when the switch is off or when no
     * implementation exists, and otherwise returns the implementation's isLoaded result.
     */
    boolean isInterstitialReady() {
        if (!AdInitializer.isInitialized()) {
            Logger.logError("GAD_Interstitial", "Please wait to sdk init.");
            return false;
        }

        if (!isAdEnabled()) {
            Logger.logError("GAD_Interstitial", "Ad switch was closed.");
            return false;
        }

        InterstitialAdImpl interstitialAd = AdImplManager.getInstance().getInterstitialImpl();
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }

        Logger.logError("GAD_Interstitial", "Can not get interstitial impl object.");
        return false;
    }

    //----------------------------------- reward -----------------------------------------

    void showRewardInternal(Activity activity, GameAdRewardShowListener listener) {
        // Matches showInterstitialInternal but for rewarded ads: there are no init or thread
        // checks, and a closed switch gives onShowFailed(-4) on the main thread.
        if (!isAdEnabled()) {
            GameSDKUtils.LOG.w("gameRewardDoUnavailableCallback()-> total switch is disabled");
            if (listener != null) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (listener != null) {
                        listener.onShowFailed(-4, "switch disabled");
                    }
                } else {
                    AdInitializer.get().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onShowFailed(-4, "switch disabled");
                            }
                        }
                    });
                }
            }
            return;
        }
        GameAdProvider.getRewardedAd(activity).show(listener);
    }

    /**
     * Same gate as loadInterstitial. The checks report failures to the load listener, and a null
     * reward implementation is skipped silently.
     */
    void loadReward(Context context, GameAdLoadListener loadListener) {
        Logger.logDebug("GAD_Reward", "User request to load reward.");
        if (!checkAdPrerequisites(context, null, loadListener)) {
            return;
        }
        RewardAdImpl rewardAd = AdImplManager.getInstance().getRewardImpl();
        if (rewardAd != null) {
            rewardAd.load(context, loadListener);
        }
    }

    /**
     * The reward listener is passed as a GameAdShowListener, so a prerequisite failure reaches its
     * onShowFailed.
     */
    void showReward(Activity activity, GameAdRewardShowListener showListener) {
        Logger.logDebug("GAD_Reward", "User request show reward.");
        if (!checkAdPrerequisites(activity, showListener, null)) {
            return;
        }
        RewardAdImpl rewardAd = AdImplManager.getInstance().getRewardImpl();
        if (rewardAd != null) {
            rewardAd.show(activity, showListener);
        }
    }

    /**
     * Returns false before init, when the switch is off or when there is no reward implementation,
     * and otherwise returns isLoaded.
     */
    boolean isRewardReady() {
        if (!AdInitializer.isInitialized()) {
            Logger.logError("GAD_Reward", "Please wait to sdk init.");
            return false;
        }

        if (!isAdEnabled()) {
            Logger.logError("GAD_Reward", "Ad switch was closed.");
            return false;
        }

        RewardAdImpl rewardAd = AdImplManager.getInstance().getRewardImpl();
        if (rewardAd != null) {
            return rewardAd.isLoaded();
        }

        Logger.logError("GAD_Reward", "Can not get interstitial impl object.");
        return false;
    }

    public void showNative(GameNativeAdView nativeAdView, GameNativeAdViewBinder nativeBinder, GameAdShowListener showListener) {
        Logger.logDebug("GAD_Native", "User request to show native ad.");
        // Creates the shared instance without locking if it is missing, the same way withInstance
        // does.
        if (instance == null) {
            instance = new AdManager();
        }
        // A closed switch is reported as -40 on the caller's thread, where the other switch paths
        // in this class use -4.
        if (!isAdEnabled()) {
            GameSDKUtils.LOG.d("show native AD is closed.");
            if (showListener != null) {
                showListener.onShowFailed(-40, "Ad switch was closed.");
            }
            return;
        }
        Logger.logDebug("GAD_Reward", "Chose chanel to show native ad.");
        GameAdProvider.getNativeAd().show(nativeAdView, nativeBinder, showListener);
    }

    //----------------------------------- common -----------------------------------------
    private boolean checkAdPrerequisites(Context context, GameAdShowListener showListener, GameAdLoadListener loadListener) {
        // The checks run in a fixed order, and the first one that fails sets the code. For
        // example, a call from a background thread before init gets -10, not -20. Each check
        // notifies whichever listeners are non-null on the caller's thread and returns false.
        if (!AdInitializer.isInitialized()) {
            Logger.logError("GAD_Info", "Please wait to sdk init.");
            if (showListener != null) {
                showListener.onShowFailed(-10, "Wait to sdk init completed.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }
            return false;
        }

        if (!isAdEnabled()) {
            Logger.logError("GAD_Info", "Ad switch was closed.");
            if (showListener != null) {
                showListener.onShowFailed(-40, "Ad switch was closed.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
            }
            return false;
        }

        if (context == null) {
            Logger.logError("GAD_Info", "Context or Activity must be not null.");
            if (showListener != null) {
                showListener.onShowFailed(-30, "Param must be not null.");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-30, "Param must be not null.");
            }
            return false;
        }

        // A thread with no Looper has a null myLooper, so it also fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.logError("GAD_Info", "You must call it in main thread.");
            if (showListener != null) {
                showListener.onShowFailed(-20, "Must be called on the main UI thread!");
            }
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
            }
            return false;
        }

        return true;
    }

    /**
     * Loads a rewarded ad through the provider on whatever thread runs this task. A closed switch
     * is only logged, and the load listener is not told.
     */
    static class LoadRewardTask implements Runnable {

        final AdManager manager;
    
        final Activity activity;
        final GameAdLoadListener loadListener;

        LoadRewardTask(AdManager manager, Activity activity, GameAdLoadListener loadListener) {
            this.manager = manager;
            this.activity = activity;
            this.loadListener = loadListener;
        }

        @Override
        public void run () {
            if (!AdManager.isAdEnabled()) {
                GameSDKUtils.LOG.d("Reward AD is closed.");
                return;
            }
            Logger.logVerbose("GAD_Reward", "Chose chanel to load reward.");
            GameAdProvider.getRewardedAd(activity).load(loadListener);
        }
    }

    /**
     * Posts the app-open load to the main thread and reports a closed switch there as -40.
     */
    static class LoadAppOpenTask implements Runnable {

        final AdManager manager;
    
        /**
         * The array is read when the posted runnable runs, not when the task is built, so whatever
         * activity is in slot 0 at that moment is the one used.
         */
        final Activity[] curActivity;
        /**
         * Passed unchanged to the app-open ad's load.
         */
        final int maxLoadToShowSeconds;
        final GameAdLoadListener loadListener;

        LoadAppOpenTask(AdManager manager, Activity[] curActivity, int maxLoadToShowSeconds, GameAdLoadListener loadListener) {
            this.manager = manager;
            this.curActivity = curActivity;
            this.maxLoadToShowSeconds = maxLoadToShowSeconds;
            this.loadListener = loadListener;
        }

        @Override
        public void run () {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!AdManager.isAdEnabled()) {
                        GameSDKUtils.LOG.d("AppOpen AD is closed.");
                        Logger.logWarn("GAD_Open", "App open ad is closed.");
                        if (loadListener != null) {
                            loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
                        }
                        return;
                    }
                    GameAdProvider.getAppOpenAd().load(curActivity[0], maxLoadToShowSeconds, loadListener);
                }
            });
        }
    }

    /**
     * Loads a native ad on the thread that runs this task. A closed switch is only logged, and the
     * load listener gets no callback.
     */
    static class LoadNativeTask implements Runnable {

        final AdManager manager;
    
        final GameAdLoadListener loadListener;

        LoadNativeTask(AdManager manager, GameAdLoadListener loadListener) {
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
            GameAdProvider.getNativeAd().load(loadListener);
        }
    }
}
