/*
 * Wraps a Vungle banner placement as a BaseBanner. loadAd records a request id and start time,
 * notifies the listener, may start the base timer and sends a tracking request. onBannerLoad then
 * initializes the SDK and has Banners load the placement named by the network's code seat id. The
 * load outcome arrives in loadCallback, which reports adLoaded or adFailedToLoad. The view itself
 * is built lazily at show time and bound to playCallback, which forwards start, click, impression,
 * close and show errors. onBannerDestroy releases that view.
 */
package com.tornetra.vungle.excuter;

import static com.tornetra.vungle.check.ExistsCheck.VUNGLE_TAG;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.vungle.check.ExistsCheck;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleBanner extends BaseBanner {

  /**
   * Built once in the constructor with the BANNER size and muted audio; the same config goes to
   * canPlayAd, getBanner and loadBanner, so the size checked matches the size loaded and shown.
   */
  private final BannerAdConfig adConfig;
  /**
   * Translates the SDK load result into the base-class callbacks; it builds no view, which only
   * happens at show time.
   */
  private LoadAdCallback loadCallback = new LoadAdCallback() {
    @Override
    public void onAdLoad(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "onAdLoad");
      adLoaded();
    }

    @Override
    public void onError(String vungleId, VungleException vungleException) {
      AdLogUtil.Log().e(VUNGLE_TAG, "onError vungleException " + vungleException);
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads failed to load ad for " + vungleId
          + " with  error message: " + vungleException.getLocalizedMessage());
      // The failure message carries the placement id and the SDK message so it can be matched to a
      // request in logs.
      adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE, "Vungle Ads failed to load ad for "
          + vungleId + " with error message: " + vungleException.getLocalizedMessage()));
    }
  };
  private PlayAdCallback playCallback = new PlayAdCallback() {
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

    }

    // The one-argument end event is the one reported as a close to the base class.
    @Override
    public void onAdEnd(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdEnd + Placement Reference ID = " + vungleId);
      adClosed();
    }

    @Override
    public void onAdClick(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdClick + Placement Reference ID = " + vungleId);
      adClicked(null);
    }

    @Override
    public void onAdLeftApplication(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdLeftApplication + Placement Reference ID = "
          + vungleId);
    }

    @Override
    public void onAdRewarded(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdRewarded + Placement Reference ID = " + vungleId);
    }

    @Override
    public void onError(String vungleId, VungleException vungleException) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads failed to show ad for " + vungleId
          + " with error message: " + vungleException.getLocalizedMessage());
      onAdShowError(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_SHOW_FAILED_CODE,
              "Vungle Ads failed to show ad for " + vungleId + " with error: " + vungleException.getLocalizedMessage()));
    }

    @Override
    public void onAdViewed(String vungleId) {
      AdLogUtil.Log().d(VUNGLE_TAG, "Vungle Ads onAdViewed + Placement Reference ID = " + vungleId);
      // The SDK's viewed event is what counts as an impression, not onAdStart.
      adImpression(null);
    }
  };

  /**
   * Null until getBanner succeeds, and null again after onBannerDestroy.
   */
  private View bannerView;


  public VungleBanner(Context context, Network network, int bannerSize) {
    super(context, network);
    adConfig = new BannerAdConfig();
    adConfig.setAdSize(AdConfig.AdSize.BANNER);
    adConfig.setMuted(true);

  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    AdLogUtil.Log().d(VUNGLE_TAG, "destroy" + getLogString());
  }

  @Override
  protected View getBanner() {
    // Creates the view once and then reuses it. If the SDK is not initialized or the placement
    // cannot play at this size, it returns null and showBanner then reports ERROR_AD_IS_NULL.
    if (bannerView == null && mNetwork != null && Vungle.isInitialized() &&
        Banners.canPlayAd(mNetwork.getCodeSeatId(), adConfig.getAdSize())) {
      bannerView = Banners.getBanner(mNetwork.getCodeSeatId(), adConfig, playCallback);
    }
    return bannerView;
  }

  @Override
  public void loadAd() {
    // Each load gets a fresh request id and start time for the base class's tracking and timing.
    mRequestId = DeviceUtil.getUUID();
    startTime = System.currentTimeMillis();
    if (listener != null) {
      listener.onStart(getAdSource());
    }
    if (supportTimer()) {
      startTimer();
    }
    // The tracking request is sent before the load starts, so a load that fails at once is still
    // preceded by its request record.
    adTrackingRequest();
    onBannerLoad();
  }

  @Override
  protected void onBannerDestroy() {
    AdLogUtil.Log().d(VUNGLE_TAG, "onBannerDestroy");
    if (bannerView != null) {
      // getBanner is typed as View, so the SDK's own destroy is called only when the view really
      // is the SDK banner class.
      if (bannerView instanceof com.vungle.warren.VungleBanner) {
        ((com.vungle.warren.VungleBanner) bannerView).destroyAd();
      }
      // Clearing the field lets the next getBanner build a new view instead of returning the
      // destroyed one.
      bannerView = null;
    }
  }

  @Override
  protected void onBannerLoad() {
    AdLogUtil.Log().d(VUNGLE_TAG, "onBannerLoad");
    if (mNetwork != null) {
      // This local shadows the field set in loadAd and measures only SDK init; for example, a
      // start at 1000 ms and success at 1250 ms logs 250.
      long startTime = System.currentTimeMillis();
      ExistsCheck.initAdSource(mNetwork.getApplicationId(), new InitCallback() {
        @Override
        public void onSuccess() {
          long endTime = System.currentTimeMillis();
          long sdkInit = endTime - startTime;
          AdLogUtil.Log().d(VUNGLE_TAG, "init time " + sdkInit);
          // An empty seat id or a missing callback ends as a load failure instead of a call into
          // Banners; the message hard-codes true because onSuccess means init finished.
          if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) &&
              playCallback != null && loadCallback != null) {
            Banners.loadBanner(mNetwork.getCodeSeatId(), adConfig, loadCallback);
          } else {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
                "Vungle Ads failed to load ad error with" +
                    " : Vungle.isInitialized()：" + true));
          }
        }

        @Override
        public void onError(VungleException throwable) {
          // The full stack trace is built only in debug mode and only goes to the log, not into
          // the error code.
          String msg = ExistsCheck.isDebug ? Log.getStackTraceString(throwable) : "";
          adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
              "Vungle Ads failed to load ad error with" +
                  " : Vungle.isInitialized() " + Vungle.isInitialized()));
          AdLogUtil.Log().d(VUNGLE_TAG, "init onError " + msg);
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
          AdLogUtil.Log().d(VUNGLE_TAG, "onAutoCacheAdAvailable " + placementId);
        }
      });
    } else {
      adFailedToLoad(new TAdErrorCode(TAdErrorCode.VUNGLE_AD_LOAD_FAILED_CODE,
          "Vungle Ads failed to load ad error with " +
              "mNetwork == null "));
    }
  }

  /** The banner view exists only once loaded (loadAd skips getBanner): make it at show. */
  @Override
  public View show() {
    // getBanner must run first, because showBanner only checks the field that getBanner fills.
    View view = getBanner();
    showBanner();
    return view;
  }

  @Override
  protected void showBanner() {
    AdLogUtil.Log().d(VUNGLE_TAG, "showBanner");
    if (bannerView != null) {
      // The view is returned to the caller for placement; this only makes it visible.
      bannerView.setVisibility(View.VISIBLE);
    } else {
      onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
      AdLogUtil.Log().e(VUNGLE_TAG, "showBanner error");
    }
  }
}
