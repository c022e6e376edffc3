/*
 * Receives AdMob rewarded ad load results for a GameRewardedAd and writes to its fields directly.
 * On failure it clears the pending show request, tracks a failed load and passes the error on. On
 * success it stores the ad and shows it on the main thread if the user already asked and loading
 * took under 3000 ms. It then attaches the full screen callback, tracks the load and reports
 * success.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

class RewardedLoadCallback extends RewardedAdLoadCallback {

    final GameRewardedAd owner;

    RewardedLoadCallback(GameRewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);

        Logger.logDebug("GAD_Reward",
                "On reward ad failed to load by admob. "
                        + "The error code = " + adError.getCode()
                        + ", the error message = " + adError.getMessage());

        GameSDKUtils.LOG.d("Reward AD onAdFailedToLoad. reason = " + adError.toString());

        // A show request that was waiting on this load is dropped.
        owner.showPending = false;
        owner.adStats.markLoad(false).track();
        owner.onLoadFailed(adError.getCode(), adError.getMessage(),"Admob reward fail to load.");

    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        super.onAdLoaded(ad);
        Logger.logDebug("GAD_Reward","On reward ad loaded by admob." );

        GameSDKUtils.LOG.d("Reward AD onAdLoaded.  thread = " + Thread.currentThread().getName() + " , user want show = " + owner.showPending);

        owner.rewardedAd = ad;

        // Time since startLoadMillis, which the owner sets when loading begins. For example, 2500
        // ms shows the ad at once, while 3200 ms does not and the ad is kept for a later show.
        long time = System.currentTimeMillis() - owner.startLoadMillis;

        if (owner.showPending && time < 3000) {
            GameSDKUtils.LOG.d("4510: Reward AD onAdLoaded. load time is " + time);
            // Cleared before showing, so a pending request leads to only one show.
            owner.showPending = false;
            owner.showOnMainThread(true, owner.rewardShowListener);
        }

        ad.setFullScreenContentCallback(owner.fullScreenCallback);

        owner.adStats.markLoad(true).track();

        owner.onLoadSuccess();
    }
}
