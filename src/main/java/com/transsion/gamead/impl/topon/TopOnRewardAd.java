/*
 * Adapts the TopOn rewarded-video SDK to the BaseReward lifecycle. doLoad creates a
 * TopOnRewardListener that holds the caller's load callback, requestLoad builds a fresh
 * ATRewardVideoAd and attaches that listener, and doShow adds the show callback and starts
 * playback. SDK callbacks come back through the inner listener. It updates the shared loading and
 * idle flags, records analytics through the tracker and forwards events to the game's callbacks.
 * After a close, the same listener is reused for an automatic preload when the config allows it.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.impl.BaseReward;
import com.transsion.gamead.proguard.Logger;

public class TopOnRewardAd extends BaseReward {
    private ATRewardVideoAd rewardVideoAd;
    private TopOnRewardListener rewardListener;

    @Override
    protected void releaseAd() {
        Logger.logDebug("GAD_Reward", "On reward destroy by top on.");
        // Detaching the listener first keeps a late callback from the discarded ad from reaching
        // this object's callbacks.
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
        }
        rewardVideoAd = null;
        rewardListener = null;
    }

    @Override
    protected boolean isReady() {
        // This is true only when an ad object exists and the SDK reports it loaded, so it is false
        // before the first requestLoad and after releaseAd.
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    protected void requestLoad() {
        // No ad can be built without a context, so loading is cleared and this reward instance is
        // destroyed rather than left marked as loading.
        if (context == null) {
            loading = false;
            Logger.logError("GAD_Reward",
                    "Can not get context,maybe interstitial is on destroy by admob.");
            destroy();
            return;
        }

        loading = true;

        String adUnitId = AdInitializer.get().rewardUnitId;
        Logger.logDebug("GAD_Reward",
                "Call load reward ad by top on , ad unit id = " + adUnitId);
        // Each call builds a new ad object from the application context and replaces any earlier
        // one. The ad gets whichever listener doLoad last created, so doLoad has to run first for
        // results to reach the load callback.
        rewardVideoAd = new ATRewardVideoAd(context.getApplicationContext(), adUnitId);
        rewardVideoAd.setAdListener(rewardListener);
        rewardVideoAd.load();
    }

    @Override
    protected void doLoad(GameAdLoadListener loadCallback) {
        // A new listener per load means a later doLoad replaces the earlier load callback and
        // drops any show callback set on the old listener.
        rewardListener = new TopOnRewardListener();
        rewardListener.setLoadListener(loadCallback);
    }

    @Override
    protected void doShow(Activity activity, GameAdRewardShowListener showCallback) {
        Logger.logDebug("GAD_Reward", "Call show reward ad by top on.");
        // The show callback is attached to the current listener, so the play, reward, click and
        // close events of this show go to it.
        if (rewardListener != null) {
            rewardListener.setShowListener(showCallback);
        }
        rewardVideoAd.show(activity);
    }

    @Override
    protected void onLoadFailed(int errorCode, String errorMessage,
            GameAdLoadListener loadListener) {
        // The final failure is reported straight to the caller's listener, and no further load is
        // started here.
        Logger.logError("GAD_Reward", "Retry much times! Stop to retry.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(errorCode, errorMessage);
        }
    }


    /**
     * Bridges TopOn callbacks to the game's callbacks. Both callbacks are optional, so every
     * forward checks for null first.
     */
    private class TopOnRewardListener implements ATRewardVideoListener {
        private GameAdLoadListener loadListener;
        private GameAdRewardShowListener showListener;

        public void setLoadListener(GameAdLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            //得到用户奖励的时候在这个
            Logger.logDebug("GAD_Reward", "On earned reward by TopOn.");
            // The reward is tracked before the game is told, and the game always receives the
            // default reward item rather than a value taken from the ad info.
            tracker.markGetReward().track();
            if (showListener != null) {
                showListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            //视频播放开始的时候在这个
            Logger.logDebug("GAD_Reward", "On reward ad video plat start by TopOn.");
            // Play start counts as a successful show, while a play failure is tracked as a failed
            // show.
            if (showListener != null) {
                showListener.onShow();
            }
            tracker.markShow(true).track();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            //视频播放结束的时候在这个
            Logger.logDebug("GAD_Reward", "On reward ad video plat end by top on.");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            //视频播放失败
            Logger.logError("GAD_Reward",
                    "On reward ad video play fail by top on. The error code = " + adError.getCode()
                            + ",the error message = " + adError.getDesc());
            tracker.markShow(false).track();
            if (showListener != null) {
                showListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            //视频关闭的时候在这个
            Logger.logDebug("GAD_Reward", "On reward ad video closed by top on.");
            tracker.markClose().track();
            // When preloading is allowed, the next ad is requested before the game gets onClose.
            // That request reuses this same listener, so the original load callback is also told
            // about the preloaded ad.
            if (AdConfigHelper.canRewardPreload()) {
                Logger.logDebug("GAD_Reward", "Auto load next reward ad by top on.");
                requestLoad();
            }
            if (showListener != null) {
                showListener.onClose();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Logger.logDebug("GAD_Reward", "On reward ad loaded successful by top on.");
            // A load that finishes after the instance lost its context destroys the instance and
            // does not notify the load callback.
            if (context == null) {
                Logger.logError("GAD_Reward",
                        "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
                return;
            }
            idle = true;
            reset();
            tracker.markLoad(true).track();
            // Loading is cleared before onAdLoaded so code reacting to it does not see a load
            // still in progress.
            loading = false;
            if (loadListener != null) {
                loadListener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Logger.logError("GAD_Reward",
                    "On reward ad video failed by top on. The error code = " + adError.getCode()
                            + ", the error message = " + adError.getDesc());
            tracker.markLoad(false).track();
            loading = false;
            // With no context, the error goes to the load callback and the instance is destroyed
            // without retrying.
            if (context == null) {
                Logger.logDebug("GAD_Reward",
                        "Can not get context,maybe reward is on destroy by top on. Stop to retry.");
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(
                            Integer.parseInt(adError.getCode()), adError.getDesc());
                }
                destroy();
                return;
            }
            idle = false;
            // When the ad switch is on, retryLoad receives the error and the load callback and
            // decides what follows; otherwise the error is passed on directly.
            if (AdSwitch.getInstance().isEnabled()) {
                retryLoad(Integer.parseInt(adError.getCode()), adError.getDesc(), loadListener);
            } else {
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(
                            Integer.parseInt(adError.getCode()), adError.getDesc());
                }
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            //点击视频的时候在这个
            Logger.logDebug("GAD_Reward", "On reward ad video clicked by top on.");
            tracker.markClick().track();
            if (showListener != null) {
                showListener.onClick();
            }
        }

        public void setShowListener(GameAdRewardShowListener showListener) {
            this.showListener = showListener;
        }
    }
}
