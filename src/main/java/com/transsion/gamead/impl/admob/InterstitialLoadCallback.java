/*
 * Handles the AdMob interstitial load result for a GameInterstitialAd by updating its tracker,
 * pending-show flag and load start time. On success the ad is stored and shown at once if a show
 * was requested and the load took under 3000 ms. It then gets the owner's full-screen callback and
 * is reported through onLoadSuccess. On failure the pending show is dropped and onLoadFailed is
 * called.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  final GameInterstitialAd owner;

  InterstitialLoadCallback(GameInterstitialAd owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    Logger.logDebug("GAD_Interstitial", "Failed to load interstitial by admob.");
    super.onAdFailedToLoad(loadAdError);
    owner.tracker.markLoad(false).track();
    GameSDKUtils.LOG.d("Interstitial AD onAdFailedToLoad. reason = " + loadAdError.toString());
    owner.pendingShow = false;
    owner.startLoadMillis = 0;
    owner.onLoadFailed(loadAdError.getCode(),loadAdError.getMessage(), "Admob interstitial fail to load.");
  }

  @Override
  public void onAdLoaded(InterstitialAd interstitialAd) {
    super.onAdLoaded(interstitialAd);
    Logger.logDebug("GAD_Interstitial", "Interstitial loaded is successful by admob.");
    GameSDKUtils.LOG.d("Interstitial AD onAdLoaded." + "  thread = " + Thread.currentThread().getName() + " , user want show = " + owner.pendingShow);
    owner.interstitialAd = interstitialAd;
    long loadTimeAtSuccess = System.currentTimeMillis() - owner.startLoadMillis;
    // For example, a pending show whose load took 2500 ms is shown here. A load that took 3500 ms
    // does not show and leaves pendingShow set.
    if (owner.pendingShow && loadTimeAtSuccess < 3000) {
      GameSDKUtils.LOG.d("4510: Interstitial AD onAdLoaded. load time is " + loadTimeAtSuccess);
      owner.pendingShow = false;
      owner.showOnMainThread(true, owner.showListener);
    }
    owner.startLoadMillis = 0;
    owner.tracker.markLoad(true).track();
    interstitialAd.setFullScreenContentCallback(owner.fullScreenCallback);
    owner.onLoadSuccess();
  }
}
