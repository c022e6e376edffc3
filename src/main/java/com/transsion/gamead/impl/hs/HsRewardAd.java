/*
 * Loads and shows rewarded video ads with a TVideoAd and reports results through an inner
 * TAdListener. doLoad() must run before requestLoad(): it creates the listener that requestLoad()
 * puts in the request body, so load callbacks reach the caller. doShow() then attaches the show
 * listener to that same listener. Callbacks update the inherited loading, idle and tracker state
 * and may call retryLoad, reset or destroy.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TVideoAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.impl.BaseReward;
import com.transsion.gamead.proguard.Logger;

public class HsRewardAd extends BaseReward {

    private TVideoAd rewardAd;
    private HsRewardListener listener;

    @Override
    protected void releaseAd() {
        Logger.logDebug("GAD_Reward", "On reward destroy by hs.");
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        // Clearing the listener also drops any pending load and show listeners held inside it.
        loading = false;
        listener = null;
    }

    @Override
    protected boolean isReady() {
        // Ready only when an instance exists and reports a loaded ad.
        return rewardAd != null && rewardAd.hasAd();
    }

    @Override
    protected void requestLoad() {
        // Set before the context check, and cleared again when loading cannot start.
        loading = true;
        String unitId = AdInitializer.get().rewardUnitId;
        if (context == null) {
            loading = false;
            Logger.logError("GAD_Reward", "Can not get context,maybe reward is on destroy by hs.");
            destroy();
        } else {
            Logger.logDebug("GAD_Reward", "Call load reward ad by hs " +
                    ", ad unit id = " + unitId);
            // Each request builds a new TVideoAd on the application context and replaces the
            // field, so later callbacks and show() use the newest one.
            rewardAd = new TVideoAd(context.getApplicationContext(), unitId);
            TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdListener(listener)
                    .build();
            rewardAd.setRequestBody(adRequestBody);
            rewardAd.loadAd();

        }
    }

    @Override
    protected void doLoad(GameAdLoadListener loadListener) {
        // A fresh listener per load discards the previous show listener.
        listener = new HsRewardListener();
        listener.setLoadListener(loadListener);
    }

    @Override
    protected void doShow(Activity activity, GameAdRewardShowListener showListener) {
        Logger.logDebug("GAD_Reward", "Call show reward ad by hs.");
        if (listener != null) {
            listener.setRewardShowListener(showListener);
        }
        // Expects rewardAd to hold a loaded ad, as isReady() checks.
        rewardAd.show(activity);
    }

    @Override
    protected void onLoadFailed(int error, String msg, GameAdLoadListener loadListener) {
        // Logs that retrying has stopped, then passes the final error to the caller's listener, if
        // any.
        Logger.logError("GAD_Reward", "Retry much times! Stop to retry.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(error, msg);
        }
    }

    private class HsRewardListener extends TAdListener {

        private GameAdLoadListener loadListener;
        private GameAdRewardShowListener rewardShowListener;

        public void setLoadListener(GameAdLoadListener loadListener) {
            this.loadListener = loadListener;
        }


        @Override
        public void onClicked(int code) {
            Logger.logVerbose("GAD_Reward", "On click reward ad by hs.");
            tracker.markClick().track();
            if (rewardShowListener != null) {
                rewardShowListener.onClick();
            }
        }

        @Override
        public void onClosed(int code) {
            Logger.logVerbose("GAD_Reward", "On close reward ad by hs.");
            tracker.markClose().track();
            // When preloading is allowed, the next ad is requested with this same listener, so its
            // load outcome reaches the same loadListener.
            if (AdConfigHelper.canRewardPreload()) {
                Logger.logDebug("GAD_Reward", "Auto load next reward ad by hs.");
                requestLoad();
            }
            if (rewardShowListener != null) {
                rewardShowListener.onClose();
            }
        }

        @Override
        public void onError(TAdErrorCode code) {
            int error = code.getErrorCode();
            String msg = code.getErrorMessage();
            Logger.logError("GAD_Reward", "On load reward error by hs , the error code = " + error + ","
                    + " the error message = " + msg);
            tracker.markLoad(false).track();
            // Loading is cleared before deciding between reporting the error and retrying.
            loading = false;
            if (context == null) {
                Logger.logDebug("GAD_Reward", "Can not get context,maybe reward is on destroy. Stop to retry.");
                // With no context, the failure goes straight to the caller and the ad is destroyed
                // without retrying.
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(error, msg);
                }
                destroy();
            } else {
                idle = false;
                // Retrying happens only while AdSwitch is enabled; otherwise the error is reported
                // at once.
                if (AdSwitch.getInstance().isEnabled()) {
                    retryLoad(error, msg, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(error, msg);
                    }
                }

            }
        }

        @Override
        public void onLoad() {
            super.onLoad();
            Logger.logDebug("GAD_Reward", "On load reward successful by hs.");
            if (context == null) {
                Logger.logError("GAD_Reward", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
            } else {
                // On success, idle is set and reset() runs before the load is tracked and the
                // caller notified.
                idle = true;
                reset();
                tracker.markLoad(true).track();
                loading = false;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onRewarded() {
            super.onRewarded();
            Logger.logDebug("GAD_Reward", "On get reward by hs.");
            tracker.markGetReward().track();
            if (rewardShowListener != null) {
                // The SDK gives no reward details here, so the default reward item is always
                // reported.
                rewardShowListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
            }
        }

        @Override
        public void onShow(int code) {
            if (rewardShowListener != null) {
                // The show listener is notified before the show event is tracked; the callback's
                // code is logged as the ad source.
                rewardShowListener.onShow();
            }
            Logger.logVerbose("GAD_Reward", "On show reward ad by hs. The ad source = " + code);
            tracker.markShow(true).track();
        }

        public void setRewardShowListener(GameAdRewardShowListener rewardShowListener) {
            this.rewardShowListener = rewardShowListener;
        }
    }
}
