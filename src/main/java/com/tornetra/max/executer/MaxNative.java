/*
 * Loads AppLovin MAX native ads through a MaxNativeAdLoader and hands them to BaseNative as
 * TAdNativeInfo entries. The constructor's listener keeps only the latest MaxAd and destroys the
 * previous one. It then converts the new ad with PlatformUtil, filters it and reports the
 * accumulated mNatives list. initNative creates the loader and attaches the listener,
 * onNativeAdStartLoad loads after SDK initialization, and registerViewForInteraction renders the
 * held ad into a MaxNativeAdView and records the impression. destroyAd releases the held ad before
 * destroying the loader, because the ad is released through the loader.
 */
package com.tornetra.max.executer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.max.check.ExistsCheck;
import com.tornetra.max.util.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class MaxNative extends BaseNative {

    /**
     * Holds the latest ad delivered by the loader. This is the ad rendered in
     * registerViewForInteraction, and it is released when replaced or on destroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdListener nativeAdListener;
    /**
     * Assigned in initNative; null before init and after destroyAd.
     */
    public MaxNativeAdLoader nativeAdLoader;

    public MaxNative(Context context, Network network, int adt) {
        super(context, network, adt);
        nativeAdListener = new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                /*
                 * Release the previous ad and keep the new one for cleanup.
                 */
                if (nativeAdLoader != null && nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                AdLogUtil.Log().d("max_log", "onNativeAdLoaded");

                // Only ads that carry a native ad object are converted; the TTL and this wrapper
                // are passed to PlatformUtil along with the ad.
                if (ad != null && ad.getNativeAd() != null) {
                    TAdNativeInfo adInfo = PlatformUtil.getTAdNativeInfo(ad, mAdt, MaxNative.this.getTtl(), MaxNative.this);
                    int filter = MaxNative.this.filter(adInfo);
                    // A filter result of 0 accepts the entry. Any other value releases it and is
                    // reused below as the error code.
                    if (filter == 0) {
                        mNatives.add(adInfo);
                    } else {
                        AdUtil.release(adInfo);
                    }
                    // The check is on the whole mNatives list, so an entry accepted earlier still
                    // leads to adLoaded even when this ad was filtered out.
                    if (mNatives.size() > 0) {
                        adLoaded(mNatives);
                    } else {
                        adFailedToLoad(new TAdErrorCode(filter, "ad filter"));
                        AdLogUtil.Log().w("max_log", "ad not pass sensitive check or no icon or image filter:" + filter);
                    }
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                if (error != null) {
                    // The SDK code is forwarded; a missing error object falls back to the generic
                    // load-failure code.
                    adFailedToLoad(new TAdErrorCode(error.getCode(), "Max Ads failed to load ad with error message: " + error.getMessage()));
                    AdLogUtil.Log().d("max_log", "Max onError max code：" + error.getCode() + "，message：" + error.getMessage());
                } else {
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Clicks carry no native info, hence null.
                adClicked(null);
                AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
            }

            @Override
            public void onNativeAdExpired(MaxAd nativeAd) {
                // No extra handling here; registerViewForInteraction checks expiry before
                // rendering.
                super.onNativeAdExpired(nativeAd);
            }
        };
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (nativeAd != null) {
            // The held ad is released through the loader, so this must run before the loader is
            // destroyed and nulled.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            // The listener is detached before destroy so no callback reaches this wrapper
            // afterwards.
            nativeAdLoader.setNativeAdListener(null);
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
        nativeAdListener = null;
        nativeAd = null;
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    @Override
    protected void initNative() {
        Context context = null;
        if (mContext != null && mContext.get() != null)
            context = mContext.get();
        // Needs a live context, a non-empty ad unit id and application id, and an SDK instance.
        // requireNonNull on the repeated getAppLovinSdk call throws if that call returns null
        // after the first check passed.
        if (context != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
            nativeAdLoader = new MaxNativeAdLoader(mNetwork.getCodeSeatId(), Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())), context);
            nativeAdLoader.setNativeAdListener(nativeAdListener);
        } else {
            // On failure nativeAdLoader stays null, so a later start-load reports a second
            // failure.
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_INIT_FAILED_CODE, "Max Ads failed to load ad error with mNetwork == null"));
        }
    }

    @Override
    protected void onNativeAdStartLoad() {
        long startTime = System.currentTimeMillis();
        // The loader is used only after SDK initialization completes, and the elapsed wait is
        // logged.
        ExistsCheck.initAdSource((configuration -> {
            AdLogUtil.Log().d("max_log", "interstitial onSdkInitialized time " + (System.currentTimeMillis() - startTime));
            if (nativeAdLoader != null) {
                nativeAdLoader.loadAd();
            } else {
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad error with nativeAdLoader == null"));
            }
        }));
    }

    @Override
    public void unregisterView(AdNativeInfo adNativeInfo) {
        // Intentionally empty
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, List<View> view, AdNativeInfo adNativeInfo) {
        // The show trigger is logged before any check, so it is recorded even when rendering is
        // skipped.
        logTrigerShow(adNativeInfo);
        // Rendering needs the container's first child to be a MaxNativeAdView and a held ad whose
        // native part exists and has not expired. Otherwise the method returns and records no
        // impression.
        if (viewGroup == null
                || !(viewGroup.getChildAt(0) instanceof MaxNativeAdView)
                || nativeAd == null
                || nativeAd.getNativeAd() == null
                || nativeAd.getNativeAd().isExpired())
            return;
        // Renders the latest held ad, not one looked up from adNativeInfo; the impression is
        // counted only after the render call.
        nativeAdLoader.render((MaxNativeAdView) viewGroup.getChildAt(0), nativeAd);
        adImpression(adNativeInfo);
    }
}
