/*
 * Wraps an admob interstitial for one activity, turning its full-screen events into tracker
 * records and GameAdShowListener callbacks. Builder creates it. The constructor checks the
 * activity and unit id, and sets adUnitId, the tracker and the full-screen callback only when both
 * are usable. Loading goes through load, or requestLoad from the GameAd base, into loadAd, which
 * posts the admob request to the main thread. show always runs on the main thread. It either shows
 * the loaded ad or starts a load and leaves a pending show, failing at once only when the network
 * state is -1.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdShowable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.InterstitialAdEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.GameSDKUtils;

public class GameInterstitialAd extends GameAd implements AdShowable {

    InterstitialAd interstitialAd;
    /**
     * Set together with errorMessage only when the constructor stops early: -1 for a null or
     * destroyed activity, -2 for a missing unit id.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * Used for both loading and showing, so the ad is tied to the activity passed to the Builder.
     */
    Activity activity;

    /**
     * Computed once, when the class is first loaded, which requires AdInitializer.get() to work by
     * then.
     */
    public static final boolean logEnabled = AdInitializer.get().debug
            || Log.isLoggable("GameInterstitialAd", Log.VERBOSE);

    /**
     * Stays null when construction stopped early, so load then fails at once.
     */
    String adUnitId;

    InterstitialAdEvent tracker;

    /**
     * Built in the constructor; null when construction stopped early.
     */
    FullScreenContentCallback fullScreenCallback;

    /**
     * Saved by show and read by the full-screen callback, so events reach the listener from the
     * latest show call.
     */
    GameAdShowListener showListener;

    private void loadAd() {
        // Stops here for ads whose constructor stopped early; no load listener is told.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e("GameSDK", "interstitial ad unit id is null");
            Logger.logDebug("GAD_Interstitial", "Interstitial ad unit is not set for admob.");
            return;
        }
        // Marked before posting, so the loading state is set before the admob request actually
        // runs.
        markLoading();
        AdRequest request = new AdRequest.Builder().build();
        GameSDKUtils.LOG.d("Interstitial AD begin load.isTestDevice = " + request.isTestDevice(AdInitializer.get().application));
        InterstitialLoadCallback callback = new InterstitialLoadCallback(this);
        // The admob load is called on the main thread. The request and callback are built on the
        // caller's thread and captured by the runnable.
        GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("GAD_Interstitial", "Call load interstitial by admob. The ad unit i =" + adUnitId);
                InterstitialAd.load(activity, adUnitId, request, callback);
            }
        });
    }

    /**
     * Called by the GameAd side for reloads, for example from NetStateObserver's retry task.
     */
    @Override
    protected void requestLoad() {
        loadAd();
    }

    private GameInterstitialAd(Builder builder) {
        super("GameInterstitialAd");
        Activity activity = builder.activity;
        this.activity = activity;
        // Both early returns come before adUnitId, tracker and fullScreenCallback are set, leaving
        // them null.
        if (activity == null || activity.isDestroyed()) {
            interstitialAd = null;
            errorCode = -1;
            errorMessage = "activity is null or destroyed";
            return;
        }
        String unitId = AdUnitConfig.getInterstitialUnitId();
        // A unit id made only of whitespace counts as missing.
        if (unitId == null || unitId.trim().length() == 0) {
            interstitialAd = null;
            errorMessage = "no place id.";
            errorCode = -2;
            return;
        }
        adUnitId = unitId;
        this.tracker = new InterstitialAdEvent(unitId);
        if(logEnabled) {
            Log.v("GameInterstitialAd", "setAdUnitId()-> adUnitId = " + unitId);
        }
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logDebug("GAD_Interstitial", "On interstitial ad clicked by admob.");
                tracker.markClick().track();
                GameAdShowListener listener = showListener;
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logDebug("GAD_Interstitial", "On close interstitial ad by admob.");
                // Cleared so that the next show starts a new load instead of reusing this ad.
                interstitialAd = null;
                // Preloads the next ad with the listener from the last load call, but only when
                // preloading is allowed. Otherwise the next show starts the load.
                if (AdConfigHelper.canInterstitialPreload()) {
                    load(loadListener);
                }
                GameAdShowListener listener = showListener;
                if (listener != null) {
                    listener.onClose();
                }
                tracker.markClose().track();
                GameSDKUtils.LOG.d("Interstitial AD onClose.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.logError("GAD_Interstitial", "On failed to show interstitial ad by admob. The error code = "
                        + adError.getCode() + ",error message = " + adError.getMessage());
                // The failed ad is dropped and no reload starts here; the next show starts one.
                interstitialAd = null;
                GameAdShowListener listener = showListener;
                if (listener != null) {
                    listener.onShowFailed(adError.getCode(), adError.getMessage());
                }
                tracker.markShow(false).track();
                GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = " + adError.getCode() + " message = " + adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.logDebug("GAD_Interstitial", "On interstitial ad impression.");
                GameAdShowListener listener = showListener;
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                GameAdShowListener listener = showListener;
                if (listener != null) {
                    listener.onShow();
                }
                // Tracked only after the listener has been told.
                tracker.markShow(true).track();
                GameSDKUtils.LOG.d("Interstitial AD onShow.");
                Logger.logDebug("GAD_Interstitial", "On Show interstitial ad by admob.");
            }
        };
    }

    /**
     * Builder class for {@link GameInterstitialAd}
     */
    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Builds the {@link GameInterstitialAd}.
         */
        public GameInterstitialAd build() {
            return new GameInterstitialAd(this);
        }
    }

    /**
     * Volatile so that writes made on the main thread are visible to other threads.
     */
    volatile boolean pendingShow;

    /**
     * Runs showInternal directly on the main thread, otherwise posts it to AdInitializer's main
     * handler, so the admob show call and the state it touches stay on one thread.
     */
    final void showOnMainThread(final boolean always, final GameAdShowListener showListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showInternal(always, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(always, showListener);
                }
            });
        }
    }

    public void load(GameAdLoadListener loadListener) {
        // Saved before any checks, so the dismiss callback can reuse it for preloading even when
        // this call returns early.
        this.loadListener = loadListener;
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            GameSDKUtils.LOG.e("Admob Interstitial AD Unit Id is not Set!");
            // loadListener must not be null on this path.
            loadListener.onAdFailedToLoad(-1, "Admob Interstitial AD Unit Id is not Set!");
            Logger.logDebug("GAD_Interstitial", "Admob interstitial ad unit id is not set.");
            return;
        }
        // When isLoadingOrRetrying reports true, this call returns without telling this listener
        // anything.
        if (isLoadingOrRetrying()) {
            Logger.logWarn("GAD_Interstitial", "Load Interstitial is working by admob.");
            return;
        }
        if (AdConfigHelper.canInterstitialPreload()) {
            loadAd();
        } else {
            // Without preloading, success is reported now without any request; the load happens
            // when show finds no ad.
            GameSDKUtils.LOG.i("4510: Admob Interstitial AD: delay load.");
            loadListener.onAdLoaded();
        }
    }

    private void showInternal(boolean always, GameAdShowListener showListener) {
        // Example: show() passes always = true, so pending is true. A call with always = false is
        // pending only if an earlier call left pendingShow set.
        boolean pending = always || pendingShow;
        GameSDKUtils.LOG.d("Interstitial AD begin show");
        if (interstitialAd != null) {
            // Cleared before showing, so this show uses up the pending request.
            pendingShow = false;
            Logger.logDebug("GAD_Interstitial", "Call show interstitial ad by admob.");
            interstitialAd.show(activity);
        } else {
            Logger.logDebug("GAD_Interstitial", "InterstitialAd object is null,try load by admob.");
            // cancelRetry is called before isLoadingOrRetrying is checked, so a load starts here
            // unless one is still reported as running.
            cancelRetry();
            if (!isLoadingOrRetrying()) loadAd();
            // The branches below decide whether this pending state is kept.
            pendingShow = pending;
            // -1 means the network is lost
            if (NetStateSync.getNetState() == -1) {
                Logger.logDebug("GAD_Interstitial", "Load InterstitialAd fail due to current net is lost.");
                if(logEnabled) Log.v("GameInterstitialAd", "show()-> load fail and current net is lost");
                // With no network the pending show is dropped and code 2 is reported, even if a
                // load was started just above.
                pendingShow = false;
                if (showListener != null) {
                    showListener.onShowFailed(2, "network error");
                }
                GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = 2 message = network error");
            } else {
                // Only a non-pending request fails at once with -3; a pending one waits for the
                // load without any callback.
                if (!pending) {
                    if (showListener != null) {
                        showListener.onShowFailed(-3, "not ready");
                    }
                    GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = -3 message = not ready");
                }
                pendingShow = pending;
                if(logEnabled) {
                    Log.v("GameInterstitialAd", "show()-> load fail ! reload");
                }
            }
        }
    }

    @Override
    public void show(GameAdShowListener showListener) {
        // Stored for the full-screen callback before the show is scheduled.
        this.showListener = showListener;
        showOnMainThread(true, showListener);
    }
}
