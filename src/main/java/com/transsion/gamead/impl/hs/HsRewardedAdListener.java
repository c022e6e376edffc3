/*
 * Forwards the mediation SDK's callbacks for one video ad to the HsRewardedAd that owns it. Each
 * event updates the owner's state, records a tracker event and, when a reward listener is set,
 * notifies it. A successful load hands the loaded ad to the owner and may show it at once if a
 * show is waiting. An error clears the waiting show and reports the failure. Closing drops the
 * finished ad and, if preloading is allowed, asks the owner for the next one.
 */
package com.transsion.gamead.impl.hs;

import android.util.Log;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TVideoAd;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.Logger;

class HsRewardedAdListener extends TAdListener {

    /**
     * The ad this listener was built for; onLoad copies it into the owner so the owner shows this
     * instance.
     */
    final TVideoAd videoAd;
    final HsRewardedAd rewardedAd;

    HsRewardedAdListener(HsRewardedAd rewardedAd, TVideoAd videoAd) {
        this.rewardedAd = rewardedAd;
        this.videoAd = videoAd;
    }

    @Override
    public void onClicked(int adPlatId) {
        Logger.logVerbose("GAD_Reward", "On click reward ad by hs.");
        rewardedAd.tracker.markClick().track();
        if (rewardedAd.rewardListener != null) {
            rewardedAd.rewardListener.onClick();
        }
    }

    @Override
    public void onClosed(int adPlatId) {
        if (HsRewardedAd.debug) Log.d("GameRewardedAd", "onClosed()-> " + adPlatId);
        Logger.logVerbose("GAD_Reward", "On close reward ad by hs.");
        // Drops the finished ad from the owner before the preload below asks for a new one.
        rewardedAd.videoAd = null;
        rewardedAd.tracker.markClose().track();
        if (AdConfigHelper.canRewardPreload()) {
            HsRewardedAd.loadIfNeeded(rewardedAd, rewardedAd.loadListener);
            Logger.logVerbose("GAD_Reward", "Reload rewarded due to last ad close.");
        }
        if (rewardedAd.rewardListener != null) {
            rewardedAd.rewardListener.onClose();
        }
    }

    @Override
    public void onError(TAdErrorCode tAdErrorCode) {
        int errorCode = tAdErrorCode.getErrorCode();
        String errorMsg = tAdErrorCode.getErrorMessage();
        if (HsRewardedAd.debug) Log.d("GameRewardedAd", "onError()-> errorCode = " + errorCode + " , errorMsg = " + errorMsg);
        Logger.logError("GAD_Reward", "On load reward error by hs , the error code = " + errorCode + ", the error message = " + errorMsg);
        // A failed load cancels any show that was waiting for it, so a later onLoad will not
        // auto-show on that request's behalf.
        rewardedAd.pendingShow = false;
        rewardedAd.tracker.markLoad(false).track();
        rewardedAd.onLoadFailed(errorCode, errorMsg, "On hS reward error.");
    }


    @Override
    public void onLoad() {
        super.onLoad();
        Logger.logInfo("GAD_Reward", "On load reward by hs callback.");
        if (HsRewardedAd.debug) {
            Log.d("GameRewardedAd", "onLoad()-> user want show = " + rewardedAd.pendingShow);
        }

        // Stored before the auto-show below, which runs through the owner.
        rewardedAd.videoAd = videoAd;

        // Measured from the owner's startLoadMillis, so it covers the whole load request.
        long loadTime = System.currentTimeMillis() - rewardedAd.startLoadMillis;

        // Auto-show only if a show was requested and the load took under 3 s. At 2500 ms the ad
        // shows now; at 3200 ms it is only stored and pendingShow stays true.
        if (rewardedAd.pendingShow && loadTime < 3000L) {
            if (HsRewardedAd.debug)
                Log.d("GameRewardedAd", "onLoad()-> 4510: Reward AD onAdLoaded. load time is " + loadTime);
            rewardedAd.pendingShow = false;
            rewardedAd.showOnMainThread(true, rewardedAd.rewardListener);
        }
        rewardedAd.tracker.markLoad(true).track();
        rewardedAd.onLoadSuccess();
    }

    @Override
    public void onRewarded() {
        if (HsRewardedAd.debug) Log.v("GameRewardedAd", "onRewarded()-> ");
        Logger.logVerbose("GAD_Reward", "On get reward by hs.");
        if (rewardedAd.rewardListener != null) {
            // The callback carries no reward data, so the listener always gets
            // GameRewardItem.DEFAULT_REWARD.
            rewardedAd.rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
        rewardedAd.tracker.markGetReward().track();
    }

    @Override
    public void onShow(int adPlatId) {
        if (rewardedAd.rewardListener != null) {
            rewardedAd.rewardListener.onShow();
        }
        if (HsRewardedAd.debug) Log.d("GameRewardedAd", "onShow()-> " + adPlatId);
        Logger.logVerbose("GAD_Reward", "On show reward ad by hs.");
        rewardedAd.tracker.markShow(true).track();
    }
}
