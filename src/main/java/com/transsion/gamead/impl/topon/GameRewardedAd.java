/*
 * Loads and shows a TopOn rewarded video, passing SDK events to the game's show listener and to a
 * RewardAdEvent tracker. Each doLoad builds a new ATRewardVideoAd with a fresh callback listener.
 * When show finds no ready ad, it sets showWhenLoaded and reloads, and the load callback shows the
 * ad if it arrives within 3 seconds. When reward preloading is off, load reports success at once
 * and the real load waits for the first show.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.RewardAdOps;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.RewardAdEvent;

public class GameRewardedAd extends GameAd implements RewardAdOps {
    /**
     * The builder captures this activity, which is used both to create each ATRewardVideoAd and to
     * show it.
     */
    Activity activity;

    private ATRewardVideoAd rewardVideoAd;
    /**
     * Non-null only when the activity was usable and the configured unit id was not blank;
     * otherwise load reports -1 and doLoad returns without loading.
     */
    private String adUnitId;
    private RewardAdEvent adTracker;
    private GameAdRewardShowListener rewardShowListener;
    /**
     * Set when a show request finds no ready ad, and cleared when the ad shows or loading fails.
     * It is volatile so the SDK callbacks and the main thread see the same value.
     */
    private volatile boolean showWhenLoaded;

    @Override
    protected void requestLoad() {
        doLoad(loadListener);
    }

    private GameRewardedAd(RewardedAdBuilder builder) {
        super("GameRewardedAd");
        activity = builder.activity;
        String adUnitId = null;
        if (activity == null || activity.isDestroyed()) {
            rewardVideoAd = null;
            Logger.logError("GAD_Reward", "Activity is null while create rewarded ad by TopOn.");
        } else {
            adUnitId = AdUnitConfig.getRewardUnitId();
            if (adUnitId == null || adUnitId.trim().length() == 0) {
                Logger.logError("GAD_Reward", "Rewarded ad unit is empty!");
                adUnitId = null;
            }
        }
        if (adUnitId != null) {
            this.adUnitId = adUnitId;
            adTracker = new RewardAdEvent(this.adUnitId);
        }
    }

    private void requestLoad(GameAdLoadListener listener) {
        // Skips the request while a load or retry is already running, so a show and a
        // close-triggered preload do not start two loads.
        if (isLoadingOrRetrying()) {
            Logger.logWarn("GAD_Reward", "Load reward ad is working by top on.");
            return;
        }
        doLoad(listener);
    }

    private void doLoad(GameAdLoadListener listener) {
        // The unit id is empty only when construction failed, and load has already reported that
        // case, so this returns silently.
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.logError("GAD_Reward", "Top on reward unit id is not set!");
            return;
        }
        // Marks the load as in progress for isLoadingOrRetrying before the SDK is called.
        markLoading();
        ATRewardVideoListener rewardVideoListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.logDebug("GAD_Reward", "On reward ad video loaded successful by top on.");

                long loadTime = System.currentTimeMillis()  - startLoadMillis;
                // Auto-shows only for a pending show request and a fast load. If 2500 ms have
                // passed since startLoadMillis, the ad shows now; after 3500 ms it is only kept
                // for a later show.
                if (showWhenLoaded && loadTime < 3000L) {
                    Logger.logDebug("GAD_Reward", "Reward AD onAdLoaded. load time is " + loadTime);
                    showWhenLoaded = false;
                    showOnMainThread(true, rewardShowListener);
                }

                //load success
                adTracker.markLoad(true).track();

                onLoadSuccess();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Logger.logDebug("GAD_Reward", "On reward ad video failed by top on. The error code = " + adError.getCode() + ", the error message = " + adError.getDesc());

                // A failed load cancels any pending auto-show, so a load that succeeds later does
                // not show on its own.
                showWhenLoaded = false;
                //load failed
                adTracker.markLoad(false).track();

                onLoadFailed(Integer.parseInt(adError.getCode()),
                        adError.getDesc(), "Top on rewarded error.");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On reward ad video plat start by TopOn.");
                if (rewardShowListener != null) {
                    rewardShowListener.onShow();
                }
                //play successful
                adTracker.markShow(true).track();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On reward ad video plat end by top on.");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On reward ad video play fail by top on. The error code = " + adError.getCode() + ",the error message = " + adError.getDesc());
                if (rewardShowListener != null) {
                    rewardShowListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                }
                //play failed
                adTracker.markShow(false).track();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On reward ad video closed by top on.");
                // The reference is dropped after close, so a later tryShow finds no ready ad and
                // reloads unless the preload below has produced one.
                rewardVideoAd = null;

                adTracker.markClose().track();

                // Preloads the next video with the same listener that this load was started with.
                if (AdConfigHelper.canRewardPreload()) {
                    requestLoad(listener);
                }

                if (rewardShowListener != null) {
                    rewardShowListener.onClose();
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On earned reward by TopOn. The in fo = " + atAdInfo.toString());
                if (rewardShowListener != null) {
                    // TopOn's reward info is not mapped, and the game always receives
                    // GameRewardItem.DEFAULT_REWARD.
                    rewardShowListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
                }

                adTracker.markGetReward().track();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Logger.logDebug("GAD_Reward", "On reward ad video clicked by top on.");

                adTracker.markClick().track();

                if (rewardShowListener != null) {
                    rewardShowListener.onClick();
                }
            }
        };
        Logger.logDebug("GAD_Reward", "Call load reward ad by top on , the ad unit = " + adUnitId);

        rewardVideoAd = new ATRewardVideoAd(activity, adUnitId);
        rewardVideoAd.setAdListener(rewardVideoListener);
        rewardVideoAd.load();
    }

    @Override
    public void load(GameAdLoadListener listener) {
        Logger.logDebug("GAD_Reward", "Trt to load Reward AD by top on.");
        loadListener = listener;
        // Catches a failed construction: the unit id is null when the activity was unusable or the
        // configured id was blank.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            Logger.logError("GAD_Reward", "TopOn reward ad unit Id is not set!");
            listener.onAdFailedToLoad(-1, "TopOn Reward AD Unit Id is not Set!");
            return;
        }
        // With preloading off, the caller is told at once that the ad is loaded, and the real load
        // starts when show finds no ready ad.
        if (AdConfigHelper.canRewardPreload()) {
            requestLoad(listener);
        } else {
            Logger.logDebug("GAD_Reward", "Delay load rewarded ad.");
            listener.onAdLoaded();
        }
    }

    private void tryShow(boolean showWhenLoaded, GameAdRewardShowListener listener) {
        Logger.logDebug("GAD_Reward", "Prepare to show reward ad by top on.");
        // A pending request from an earlier show stays in force even when this call does not ask
        // to wait.
        showWhenLoaded = showWhenLoaded
                || this.showWhenLoaded;
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            if (activity != null) {
                this.showWhenLoaded = false;
                Logger.logDebug("GAD_Reward", "Call show reward ad by top on ,the ad unit = " + adUnitId);
                rewardVideoAd.show(activity);
            } else {
                if (listener != null) {
                    listener.onShowFailed(-1, "activity is null or destroyed");
                }
                Logger.logError("GAD_Reward", "Show reward ad fail by TopOn, the error code = -1 message = activity is null or destroyed");
            }
        } else {
            // The wait request is remembered. onShowFailed(-3) goes only to a caller that did not
            // ask to wait, because a waiting caller gets the ad from the load callback instead.
            this.showWhenLoaded = showWhenLoaded;
            if (listener != null && !showWhenLoaded) {
                listener.onShowFailed(-3, "not ready");
            }
            Logger.logError("GAD_Reward", "TopOn Reward AD onShowFailed. code = -3 message = not ready");
            //try reload
            Logger.logDebug("GAD_Reward", "Try to reload reward ad by top on.");
            // The reload uses the listener from load, not the show listener, so load results still
            // reach the caller of load.
            cancelRetry();
            requestLoad(loadListener);
        }
    }

    @Override
    public void show(GameAdRewardShowListener showListener) {
        // Kept in a field because the SDK callbacks, created anew for each load, report playback
        // events through it.
        rewardShowListener = showListener;
        showOnMainThread(true, showListener);
    }

    private void showOnMainThread(final boolean showWhenLoaded,
                                  final GameAdRewardShowListener listener) {
        // tryShow runs only on the main thread, and calls from any other thread are posted to the
        // main handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            tryShow(showWhenLoaded, listener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tryShow(showWhenLoaded, listener);
                }
            });
        }
    }

    public static class RewardedAdBuilder {
        private final Activity activity;

        public RewardedAdBuilder(Activity activity) {
            this.activity = activity;
        }

        public GameRewardedAd build() {
            return new GameRewardedAd(this);
        }
    }
}
