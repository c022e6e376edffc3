/*
 * Adapts one Vungle placement, the network's code seat id, to the BaseVideo life cycle:
 * onVideoStartLoad calls ExistsCheck.initAdSource with the network's application id and, once that
 * succeeds, loads the placement, and onVideoShow plays it. Vungle's load and play callbacks become
 * the base class's adLoaded, adFailedToLoad, adImpression, adClicked, onReward, adClosed and
 * onAdShowError. The loaded flag backs isLoaded: set by a successful load and cleared when play
 * starts or the ad is destroyed, so one load allows one show.
 */
package com.tornetra.vungle.excuter;

import static com.tornetra.vungle.check.ExistsCheck.VUNGLE_TAG;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.vungle.check.ExistsCheck;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/** Vungle rewarded video: loads and plays like VungleInterstitial; onAdRewarded gives the reward. */
public class VungleVideo extends BaseVideo {
  private boolean loaded = false;

  private final LoadAdCallback loadCallback = new LoadAdCallback() {
    @Override
    public void onAdLoad(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "VungleVideo onAdLoad " + vungleId);
      loaded = true;
      adLoaded();
    }

    @Override
    public void onError(String vungleId, VungleException throwable) {
      // The exception may be null, in which case the message is left empty.
      String errorMsg = throwable != null ? throwable.getLocalizedMessage() : "";
      AdLogUtil.Log().d(VUNGLE_TAG, "VungleVideo failed to load " + vungleId + " " + errorMsg);
      adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
          "Vungle Ads failed to load ad for " + vungleId + " with  error message: " + errorMsg));
    }
  };

  private final PlayAdCallback playCallback = new PlayAdCallback() {
    @Override
    public void creativeId(String creativeId) {
    }

    @Override
    public void onAdStart(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "VungleVideo onAdStart " + vungleId);
    }

    // Only the single-argument onAdEnd reports the close; this overload does nothing.
    @Override
    public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
    }

    @Override
    public void onAdEnd(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "VungleVideo onAdEnd " + vungleId);
      adClosed();
    }

    @Override
    public void onAdClick(String vungleId) {
      adClicked(null);
    }

    @Override
    public void onAdLeftApplication(String vungleId) {
    }

    @Override
    public void onAdRewarded(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "VungleVideo onAdRewarded " + vungleId);
      onReward();
    }

    @Override
    public void onError(String vungleId, VungleException throwable) {
      String errorMsg = throwable != null ? throwable.getLocalizedMessage() : "";
      onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE,
          "Vungle Ads failed to show ad for " + vungleId + " with error: " + errorMsg));
    }

    @Override
    public void onAdViewed(String vungleId) {
      // Vungle's viewed event counts as the impression.
      adImpression(null);
    }
  };

  public VungleVideo(Context context, Network network) {
    super(context, network);
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    loaded = false;
    AdLogUtil.Log().d(VUNGLE_TAG, "destroy" + getLogString());
  }

  @Override
  protected void initVideo() {
  }

  @Override
  protected void onVideoStartLoad() {
    // Without a network or a placement id nothing can load, so the failure is reported at once.
    if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
      adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE, "Vungle Ads failed to load ad error with mNetwork == null "));
      return;
    }
    ExistsCheck.initAdSource(mNetwork.getApplicationId(), new InitCallback() {
      @Override
      public void onSuccess() {
        // The init answer arrives later, so the network is checked again before loading.
        if (mNetwork != null) {
          Vungle.loadAd(mNetwork.getCodeSeatId(), loadCallback);
        }
      }

      @Override
      public void onError(VungleException throwable) {
        // The message records whether Vungle reports itself initialized at this point.
        adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
            "Vungle Ads failed to load ad error with : Vungle.isInitialized() " + Vungle.isInitialized()));
      }

      @Override
      public void onAutoCacheAdAvailable(String placementId) {
      }
    });
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  @Override
  protected void onVideoShow(Activity activity) {
    // Plays only when the SDK is up and reports the placement playable; failing either check
    // becomes a show error, not a silent no-op.
    if (mNetwork != null && Vungle.isInitialized() && Vungle.canPlayAd(mNetwork.getCodeSeatId())) {
      // Cleared before playAd, so isLoaded turns false as soon as the ad is shown and stays false
      // until the next load.
      loaded = false;
      Vungle.playAd(mNetwork.getCodeSeatId(), null, playCallback);
    } else {
      onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE, "Vungle Ads failed to show ad: not initialized or not playable"));
    }
  }
}
