/*
 * Wraps a Vungle full-screen placement as a BaseInterstitial. initInterstitial creates the
 * callbacks and must run before onInterstitialStartLoad, because the load path gives up when
 * loadCallback is null. Loading initializes the SDK and then calls Vungle.loadAd for the network's
 * code seat id. The loaded flag is set by the load callback, cleared when playback starts and on
 * destroy, and is what isLoaded reports. Showing checks that the SDK is initialized and that the
 * placement can play, then plays it with playCallback, which forwards close, click, impression and
 * show errors.
 */
package com.tornetra.vungle.excuter;

import static com.tornetra.vungle.check.ExistsCheck.VUNGLE_TAG;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.vungle.check.ExistsCheck;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends BaseInterstitial {
  private PlayAdCallback playCallback;
  private LoadAdCallback loadCallback;
  /**
   * Tracks whether a loaded ad is waiting to be shown; it does not ask the SDK.
   */
  private boolean loaded = false;

  public VungleInterstitial(Context context, Network network) {
    super(context, network);
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    // With the callbacks gone, a later load reaches onSuccess with a null loadCallback and fails,
    // unless initInterstitial runs again.
    playCallback = null;
    loadCallback = null;
    loaded = false;
    AdLogUtil.Log().d(VUNGLE_TAG, "destroy" + getLogString());
  }

  @Override
  protected void initInterstitial() {
    loadCallback = new LoadAdCallback() {
      @Override
      public void onAdLoad(String vungleId) {
        // Set before adLoaded so a listener that checks isLoaded inside that callback already sees
        // true.
        loaded = true;
        adLoaded();
        AdLogUtil.Log().d(VUNGLE_TAG, "onAdLoad");
      }

      @Override
      public void onError(String vungleId, VungleException throwable) {
        // Guards against a null exception so the message becomes empty instead of throwing inside
        // the SDK callback.
        String errorMsg = throwable != null ? throwable.getLocalizedMessage() : "";
        adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
                "Vungle Ads failed to load ad for " + vungleId + " with  error message: " + errorMsg));
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads failed to load ad for " + vungleId +
            " with error message: " + errorMsg);
      }
    };
    playCallback = new PlayAdCallback() {
      @Override
      public void creativeId(String creativeId) {
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads creativeId:" + creativeId);
      }

      @Override
      public void onAdStart(String vungleId) {
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdStart + Placement Reference ID = " + vungleId);
      }

      @Override
      public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
        // The three-argument end event only logs; the close is reported by the one-argument
        // variant below.
        AdLogUtil.Log().d(VUNGLE_TAG, "onAdEnd");
      }

      @Override
      public void onAdEnd(String vungleId) {
        adClosed();
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdEnd + Placement Reference ID = " + vungleId);
      }

      @Override
      public void onAdClick(String vungleId) {
        adClicked(null);
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdClick + Placement Reference ID = " + vungleId);
      }

      @Override
      public void onAdLeftApplication(String vungleId) {
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdLeftApplication + Placement Reference ID = " + vungleId);
      }

      @Override
      public void onAdRewarded(String vungleId) {
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdRewarded + Placement Reference ID = " + vungleId);
      }

      @Override
      public void onError(String vungleId, VungleException throwable) {
        String errorMsg = throwable != null ? throwable.getLocalizedMessage() : "";
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle  Ads failed to show ad for " + vungleId +
            " with error message: " + errorMsg);
        onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE,
                "Vungle Ads failed to show ad for " + vungleId + " with error: " + errorMsg));
      }

      @Override
      public void onAdViewed(String vungleId) {
        // The SDK's viewed event counts as the impression.
        adImpression(null);
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdViewed + Placement Reference ID = " + vungleId);
      }
    };
  }

  @Override
  public boolean isLoaded() {
    return this.loaded;
  }

  @Override
  protected void onInterstitialShow(Activity activity) {
    if (mNetwork != null) {
      // Both checks are needed: canPlayAd is asked only when init has completed, and a placement
      // with no cached ad is reported as a show error instead of being played.
      if (Vungle.isInitialized() && Vungle.canPlayAd(mNetwork.getCodeSeatId())) {
        // Cleared before playAd so the same load cannot be shown twice; a new load must finish
        // before isLoaded is true again.
        loaded = false;
        Vungle.playAd(mNetwork.getCodeSeatId(), null, playCallback);
      } else {
        AdLogUtil.Log().d(VUNGLE_TAG, "Vungle SDK not initialized || Vungle ad not playable" +
            " for" + mNetwork.getCodeSeatId());
        onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE, "Vungle Ads failed to show ad for " +
                mNetwork.getCodeSeatId() + " with error: Vungle SDK not initialized || Vungle ad not playable"));
      }
    } else {
      onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE,
          "Vungle Ads failed to show ad"));
    }
  }

  @Override
  protected void onInterstitialStartLoad() {
    // Without a network there is no application id or seat id, so the load fails at once and the
    // SDK is never initialized.
    if (mNetwork == null) {
      adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE, "Vungle Ads failed to load ad" +
          " error with mNetwork == null "));
    } else {
      ExistsCheck.initAdSource(mNetwork.getApplicationId(), new InitCallback() {
        @Override
        public void onSuccess() {
          // loadCallback is null if initInterstitial has not run or destroyAd has cleared it;
          // either case ends in a load failure.
          if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) &&
              loadCallback != null) {
            Vungle.loadAd(mNetwork.getCodeSeatId(), loadCallback);
          } else {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
                "Vungle Ads failed to load ad error with" +
                    " : Vungle.isInitialized() " + Vungle.isInitialized()));
          }
        }

        @Override
        public void onError(VungleException throwable) {
          // The stack trace is computed only in debug mode and goes to the log only; the error
          // code carries just the init state.
          String msg = ExistsCheck.isDebug ? Log.getStackTraceString(throwable) : "";
          adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
              "Vungle Ads failed to load ad error with" +
                  " : Vungle.isInitialized() " + Vungle.isInitialized()));
          AdLogUtil.Log().d(VUNGLE_TAG, "Vungle.isInitialized() " + Vungle.isInitialized()
              + " VungleException " + msg);
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {

        }
      });
    }
  }
}
