/*
 * Adapts the ad SDK's AdView to the BaseBanner lifecycle. getAdView lazily builds the view, sized
 * from bannerSize, together with one AdListener that forwards load, error, click and impression
 * callbacks to the base class. onBannerLoad posts work to PltatformUtil.handler, initializes the
 * SDK through ExistsCheck.initFan and then loads the view, with the bid payload when one is
 * present. It only loads if getAdView has already created adView, and reports FAN_INIT_ERROR
 * otherwise. onBannerDestroy releases the view so a later getAdView builds a new one.
 */
package com.tornetra.fblibrary.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PltatformUtil;
import com.transsion.core.CoreUtil;

import java.lang.ref.WeakReference;

public class FanBanner extends BaseBanner {
    private AdView adView;
    private AdSize adSize;
    private int bannerSize;
    private AdListener adListener;
    public FanBanner(Context context, Network network, int bannerSize) {
        super(context, network);
        // The context is held only weakly; the SDK view itself is built with
        // CoreUtil.getContext().
        mContext = new WeakReference<>(context);
        this.bannerSize = bannerSize;
        AdLogUtil.Log().d("FanBanner", "bannerSize:="+bannerSize+getLogString());
    }
    private void loadAdDirect(){
      super.loadAd();
    }

    @Override
    public void loadAd(){
        loadAdDirect();
    }

    @Override
    protected View getBanner() {
        return getAdView();
    }

    protected AdView getAdView() {
        if (null == adView) {
            // Without a network or a non-empty code seat id this returns null and caches nothing,
            // so a later call tries again.
            if (null == mNetwork || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                return null;
            }
            // 320x50 and any unknown value give height 50, both 320x90 and 320x100 give height 90,
            // and 320x250 gives the 250 rectangle; for example SIZE_320x100 loads a height-90
            // banner.
            switch (bannerSize) {
                case BannerSize.SIZE_320x50:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
                case BannerSize.SIZE_320x100:
                case BannerSize.SIZE_320x90:
                    adSize = AdSize.BANNER_HEIGHT_90;
                    break;
                case BannerSize.SIZE_320x250:
                    adSize = AdSize.RECTANGLE_HEIGHT_250;
                    break;
                default:
                    adSize = AdSize.BANNER_HEIGHT_50;
                    break;
            }
            adView = new AdView(CoreUtil.getContext(), mNetwork.getCodeSeatId(), adSize);
            // The listener is built once with the view and passed in each load config rather than
            // set on the view here.
            adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log().w("FanBanner", "banner onError:"+adError.getErrorCode()+getLogString());
                    // The SDK error code and message are copied into a TAdErrorCode for the base
                    // failure path.
                    adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdLoaded"+getLogString());
                    adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onAdClicked"+getLogString());
                    adClicked(null);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLogUtil.Log().d("FanBanner", "banner onLoggingImpression"+getLogString());
                    adImpression(null);
                }
            };
        }
        return adView;
    }

    @Override
    protected void onBannerLoad() {
        post(PltatformUtil.handler, new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            AdLogUtil.Log().d("FanBanner", "onInitialized " + (System.currentTimeMillis() - startTime));
                            // adView and mNetwork are checked again inside the callback because
                            // initialization finishes later, and onBannerDestroy may have set
                            // adView to null in between.
                            if (initResult != null && initResult.isSuccess() && adView != null && mNetwork != null) {
                                String payload = (mNetwork!=null && mNetwork.getBidInfo()!=null) ? mNetwork.getBidInfo().getPayload() : null;
                                if (TextUtils.isEmpty(payload)) {
                                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                                } else {
                                    AdLogUtil.Log().d("FanBanner", "load banner with bid info");
                                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).withBid(mNetwork.getBidInfo().getPayload()).build());
                                    // The bid info is cleared after use, so each payload goes with
                                    // at most one load, and a later load without new bid info is a
                                    // plain one.
                                    mNetwork.setBidInfo(null);
                                }
                            } else {
                                adFailedToLoad(TAdErrorCode.FAN_INIT_ERROR);
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception here is only logged; no failure callback reaches the base class
                    // from this path.
                    AdLogUtil.Log().e("FanBanner", "onBannerLoad "+ Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    protected void showBanner() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        } else {
            // Showing before the view exists reports ERROR_AD_IS_NULL to the base class.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("FanBanner", "showBanner error,adView is null");
        }
    }

    @Override
    public boolean isExpired() {
        if (adView != null) {
            // The banner counts as expired when the SDK marks the ad invalidated or the base
            // class's own expiry rule applies.
            return adView.isAdInvalidated() || super.isExpired();
        }
        return super.isExpired();
    }

    @Override
    protected void onBannerDestroy() {
        if (adView != null) {
            adView.destroy();
            // Nulling the field lets getAdView build a fresh view and listener if the banner is
            // used again.
            adView = null;
        }
    }

    @Override
    public void destroyAd(){
        super.destroyAd();
        AdLogUtil.Log().d("FanBanner", "destroyAd "+getLogString());
    }

    @Override
    public boolean isSupportRtBidding() {
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}
