/*
 * Wraps an AppLovin MAX banner view so it fits the BaseBanner lifecycle. The constructor builds
 * one MaxAdViewAdListener that turns SDK callbacks into base-class events: loaded, failed,
 * impression, click, close and show error. getBanner creates and sizes the MaxAdView on first use
 * and attaches that listener. onBannerLoad waits for ExistsCheck.initAdSource to finish and then
 * loads into the view, so the view must exist by the time that callback runs. onBannerDestroy
 * detaches the listener and destroys the view, and showBanner only makes the view visible.
 */
package com.tornetra.max.executer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxBanner extends BaseBanner {

    private MaxAdView adView;
    private MaxAdViewAdListener adListener;
    /**
     * Holds one of the BannerSize constants and decides, in getBanner, between fixed 320dp
     * adaptive sizing and full-width sizing at 50 or 90dp.
     */
    private final int bannerType;

    public MaxBanner(Context context, Network network, int bannerType) {
        super(context, network);
        this.bannerType = bannerType;
        // Created once per instance and attached to whatever view getBanner builds;
        // onBannerDestroy clears it.
        adListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (maxAd != null) {
                    try {
                        // Revenue is scaled twice: a revenue of 0.002 gives a logged price of
                        // 0.002 × 100 × 1000 = 200, and setEcpmPrice receives 200 × 100 = 20000. A
                        // zero or negative revenue leaves the price unset.
                        double price = maxAd.getRevenue() * 100 * 1000;
                        if (price > 0) {
                            setEcpmPrice(price * 100);
                        }
                        AdLogUtil.Log().d("max_log", "onAdLoad，max price:" + price);
                    } catch (Exception e) {
                        AdLogUtil.Log().d("max_log", Log.getStackTraceString(e));
                    }
                    adLoaded();
                } else {
                    // A loaded callback that carries no ad is treated as a load failure with the
                    // generic MAX code.
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Impressions come from the SDK's displayed callback and carry no native info,
                // hence null.
                adImpression(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdShowed");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                adClosed();
                AdLogUtil.Log().d("max_log", "Max Ads onAdDismissed");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                adClicked(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (maxError != null) {
                    // The MAX error code is passed through as the failure code; a missing error
                    // object falls back to MAX_AD_LOAD_FAILED_CODE.
                    adFailedToLoad(new TAdErrorCode(maxError.getCode(), "Max Ads failed to load ad with error message: " + maxError.getMessage()));
                    AdLogUtil.Log().d("max_log", "Max onError max code：" + maxError.getCode() + "，message：" + maxError.getMessage());
                } else {
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                // Display failures go to the show-error path, not the load-failure path, and use
                // the SDK code when one is present.
                if (maxError != null)
                    onAdShowError(new TAdErrorCode(maxError.getCode(), "MaxAd --> onAdDisplayFailed"));
                else
                    onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE, "MaxAd --> onAdDisplayFailed"));
            }
        };

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    @Override
    protected View getBanner() {
        AdLogUtil.Log().d("max_log", "getBanner " + adView);
        // mContext is a reference that may have been cleared; in that case context stays null and
        // no view is created.
        Context context = null;
        if (mContext != null && mContext.get() != null)
            context = mContext.get();
        // The view is created only once and later calls return the same instance; the method
        // returns null while any precondition below fails.
        if (adView == null) {
            // Needs a live context, a non-empty ad unit id and application id, and an SDK instance
            // from ExistsCheck. The second getAppLovinSdk call is wrapped in requireNonNull, so it
            // throws if it returns null after the first check passed.
            if (context != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
                adView = new MaxAdView(mNetwork.getCodeSeatId(), MaxAdFormat.BANNER, Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())), context);
                // Asks MAX for an adaptive banner; the width hint is set only in the 320 branch
                // below.
                adView.setExtraParameter("adaptive_banner", "true");
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height;
                // Banner types 0..3 use a fixed 320dp adaptive width
                if (bannerType == BannerSize.SIZE_320x50 || bannerType == BannerSize.SIZE_320x100 || bannerType == BannerSize.SIZE_320x250 || bannerType == BannerSize.SIZE_320x90) {
                    int widthDp = 320;
                    adView.setLocalExtraParameter("adaptive_banner_width", widthDp);
                    width = AppLovinSdkUtils.dpToPx(context, widthDp);
                    // The height in dp comes from the SDK's adaptive size for a 320dp width, and
                    // both dimensions are then converted to pixels; for example, 320dp is 640px at
                    // density 2.
                    height = adView.getAdFormat().getAdaptiveSize(widthDp, context).getHeight();
                } else {
                    // Other types keep MATCH_PARENT width and a fixed height of 90dp on tablets
                    // and 50dp otherwise, which is 100px at density 2.
                    height = AppLovinSdkUtils.isTablet(context) ? 90 : 50;
                }
                int heightPx = AppLovinSdkUtils.dpToPx(context, height);
                // These are FrameLayout params, so the sizing assumes a FrameLayout parent.
                adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
                adView.setListener(adListener);
            }
        }
        return adView;
    }

    @Override
    protected void onBannerDestroy() {
        AdLogUtil.Log().d("max_log", "onBannerDestroy");
        // The listener is detached before destroy so no SDK callback reaches this wrapper after
        // teardown; nulling adView means getBanner would build a new view.
        adListener = null;
        if (adView != null) {
            adView.setListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        AdLogUtil.Log().d("max_log", "onBannerLoad");
        long startTime = System.currentTimeMillis();
        // Loading waits for SDK initialization, and the elapsed wait is logged. If getBanner has
        // not created the view by then, a load failure is reported instead.
        ExistsCheck.initAdSource((configuration -> {
            AdLogUtil.Log().d("max_log", "banner onSdkInitialized time：  " + (System.currentTimeMillis() - startTime));
            if (adView != null) {
                adView.loadAd();
            } else {
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad error with adView == null"));
            }
        }));
    }

    @Override
    protected void showBanner() {
        AdLogUtil.Log().d("max_log", "showBanner");
        if (adView != null) {
            // This changes visibility only and does not add the view to any parent.
            adView.setVisibility(View.VISIBLE);
        }
    }
}
