/*
 * Loads and shows an AdMob rewarded ad on top of BaseReward, which supplies the context, the
 * tracker, the loading and idle flags, retries and destroy. requestLoad starts a load with the
 * application context and a fresh RewardLoadCallback. On success the callback stores the ad,
 * attaches the revenue listener and notifies the listener saved by doLoad. On failure it retries
 * through retryLoad when AdSwitch is enabled, or otherwise reports the error. doShow installs the
 * full-screen callbacks and shows the ad; dismissal or a show failure clears the ad, and dismissal
 * may preload the next one.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.impl.BaseReward;
import com.transsion.gamead.proguard.Logger;

public class AdmobRewardAd extends BaseReward {

  private RewardedAd rewardedAd;
  private RewardLoadCallback loadCallback;
  private GameAdRewardShowListener rewardShowListener;
  private GameAdLoadListener adLoadListener;

  /**
   * Drops the ad and every listener and clears loading. The full-screen callback is detached
   * first, so later SDK callbacks no longer reach this object.
   */
  @Override protected void releaseAd() {
    Logger.logDebug("GAD_Reward", "On reward destroy by admob.");
    if (rewardedAd != null) {
      rewardedAd.setFullScreenContentCallback(null);
      rewardedAd = null;
    }
    loadCallback = null;
    adLoadListener = null;
    rewardShowListener = null;
    loading = false;
  }

  /**
   * Ready only while a loaded ad is held; dismissing the ad or a failure to show it clears it.
   */
  @Override protected boolean isReady() {
    return rewardedAd != null;
  }

  @Override protected void requestLoad() {
    this.loading = true;
    final AdRequest request = new AdRequest.Builder().build();
    // A null context is treated as a destroyed reward: the load is abandoned and destroy runs.
    if (context == null) {
      Logger.logDebug("GAD_Reward", "Can not get context,maybe reward is on destroy.");
      loading = false;
      destroy();
    }else {
      Logger.logDebug("GAD_Reward", "Call load reward ad by admob, the ad unit = " + AdInitializer.get().rewardUnitId);
      loadCallback = new RewardLoadCallback();
      // The unit id is read from AdInitializer on every load.
      RewardedAd.load(context.getApplicationContext(), AdInitializer.get().rewardUnitId, request, loadCallback);
    }
  }

  /**
   * Dereferences rewardedAd directly, so it relies on isReady having returned true.
   */
  @Override protected void doShow(Activity activity, GameAdRewardShowListener rewardShowListener) {
    Logger.logDebug("GAD_Reward", "Call show reward by admob.");
    // The context becomes the activity's application context, which the load callbacks check for
    // null.
    this.context = activity.getApplicationContext();
    this.rewardShowListener = rewardShowListener;
    rewardedAd.setFullScreenContentCallback(
        new FullScreenContentCallback() {
          @Override public void onAdClicked() {
            super.onAdClicked();
            Logger.logVerbose("GAD_Reward", "On click reward ad by admob.");
            tracker.markClick().track();
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onClick();
            }
          }

          @Override public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            Logger.logVerbose("GAD_Reward", "On close reward ad by admob.");
            tracker.markClose().track();
            // The ad can be shown only once, so it is cleared before the optional preload, letting
            // requestLoad replace it.
            rewardedAd = null;
            if (AdConfigHelper.canRewardPreload()) {
              Logger.logDebug("GAD_Reward", "Auto load next reward ad by admob.");
              requestLoad();
            }
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onClose();
            }
          }

          @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Logger.logError("GAD_Reward", "On reward ad failed to show by admob. The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());
            tracker.markShow(false).track();
            // A failed show also discards the ad, so isReady is false until the next load
            // succeeds.
            rewardedAd = null;
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onShowFailed(adError.getCode(),adError.getMessage());
            }
          }

          @Override public void onAdImpression() {
            super.onAdImpression();
            Logger.logDebug("GAD_Reward", "On reward ad impression by admob.");
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onAdImpression();
            }
          }

          @Override public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onShow();
            }
            Logger.logVerbose("GAD_Reward", "On reward ad show by admob.");
            tracker.markShow(true).track();
          }
        });
    rewardedAd.show(
        activity,
        new OnUserEarnedRewardListener() {
          // The SDK's reward amount and type are not passed on; every earned reward is reported as
          // GameRewardItem.DEFAULT_REWARD.
          @Override public void onUserEarnedReward(RewardItem rewardItem) {// Handle the reward.
            Logger.logDebug("GAD_Reward", "On get reward by admob.");
            tracker.markGetReward().track();
            if (AdmobRewardAd.this.rewardShowListener != null) {
              AdmobRewardAd.this.rewardShowListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
            }
          }
        });
  }

  /**
   * Only stores the listener for the load callbacks; it starts no request itself.
   */
  @Override protected void doLoad(GameAdLoadListener adLoadListener) {
    this.adLoadListener = adLoadListener;
  }

  @Override
  protected void onLoadFailed(int code, String errorMessage, final GameAdLoadListener listener) {
    Logger.logError("GAD_Reward", "Retry much times! Stop to retry load by admob.");
    if (listener != null) {
      listener.onAdFailedToLoad(code,errorMessage);
    }
  }

  private class RewardLoadCallback extends RewardedAdLoadCallback {

    @Override public void onAdFailedToLoad(LoadAdError adError) {
      super.onAdFailedToLoad(adError);
      int errorCode = adError.getCode();
      String errorMessage = adError.getMessage();
      Logger.logError("GAD_Reward", "On load reward error by admob , the error code = " + errorCode + ", the error message = " + errorMessage);
      tracker.markLoad(false).track();
      rewardedAd = null;
      loading = false;
      // A null context here means the reward was destroyed while loading, so the error is reported
      // and no retry follows.
      if (context == null) {
        Logger.logDebug("GAD_Reward", "Can not get context,maybe reward is on destroy. Stop to retry.");
        if (adLoadListener != null) {
          adLoadListener.onAdFailedToLoad(errorCode,errorMessage);
        }
        destroy();
      }else {
        // idle stays false through failed loads and retries, and only a successful load sets it
        // true.
        idle = false;
        //retry load
        if (AdSwitch.getInstance().isEnabled()) {
          retryLoad(errorCode, errorMessage, adLoadListener);
        }else {
          if (adLoadListener != null) {
            adLoadListener.onAdFailedToLoad(errorCode,errorMessage);
          }
        }
      }
    }

    @Override public void onAdLoaded(RewardedAd rewardedAd) {
      super.onAdLoaded(rewardedAd);
      Logger.logDebug("GAD_Reward", "On load reward successful by admob.");
      // A load that finishes after destroy is discarded, and the ad is not stored.
      if (context == null) {
        Logger.logError("GAD_Reward", "Reward ad was loaded,but context is null,maybe ad had bean destroy.");
        destroy();
      }else {
        if (rewardedAd != null) {
          rewardedAd.setOnPaidEventListener(new AdRevenueListener(AdmobRewardAd.this));
        }
        idle = true;
        // loading is cleared and the ad is stored before onAdLoaded, so the listener already sees
        // isReady as true.
        reset();
        tracker.markLoad(true).track();
        loading = false;
        AdmobRewardAd.this.rewardedAd = rewardedAd;
        if (adLoadListener != null) {
          adLoadListener.onAdLoaded();
        }
      }
    }
  }
}
