/*
 * Unity banner executor for the shared BaseBanner lifecycle. getBanner lazily builds one
 * BannerView on the main activity. It maps the framework size constant to a Unity size and
 * attaches a listener that forwards load, click and failure events to the base-class callbacks.
 * onBannerLoad initializes Unity with the network's application id and calls load on the existing
 * view only after initialization completes. If getBanner has not created the view by then, nothing
 * is loaded. showBanner makes the view visible and reports an impression, and onBannerDestroy
 * releases the view.
 */
package com.tornetra.unity.excuter;

import android.content.Context;
import android.view.View;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.constant.BannerSize;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.check.ExistsCheck;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBanner extends BaseBanner {

    /**
     * This is a framework BannerSize constant, fixed when the executor is constructed.
     */
    private final int  bannerSize;
    /**
     * The view is built once in getBanner and reused. onBannerDestroy nulls it, which lets a later
     * getBanner build a new one.
     */
    private BannerView bannerView;

    public UnityBanner(Context context, Network network,int bannerSize) {
        super(context, network);
        this.bannerSize = bannerSize;
        AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"bannerSize:="+bannerSize+getLogString());
    }

    @Override
    protected void onBannerDestroy() {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
        }
    }

    @Override
    protected View getBanner() {
        // Creation is skipped when a view already exists, the network is missing, or there is no
        // main activity. In each of those cases the current field, possibly null, is returned.
        if (bannerView == null && mNetwork != null && LifecycleUtil.getMainActivity() != null) {
            UnityBannerSize unityBannerSize;
            // For example, SIZE_320x100 falls through to the 320x90 case, so both request a 320 by
            // 90 banner. Any size not listed gets 320 by 50.
            switch (bannerSize){
                case BannerSize.SIZE_320x250:
                    unityBannerSize =  new UnityBannerSize(320, 250);
                    break;
                case BannerSize.SIZE_320x50:
                    unityBannerSize= new UnityBannerSize(320, 50);
                    break;
                case BannerSize.SIZE_320x100:
                case BannerSize.SIZE_320x90:
                    unityBannerSize= new UnityBannerSize(320, 90);
                    break;
                default:
                    unityBannerSize= new UnityBannerSize(320, 50);
                    break;

            }
            // The network's code seat id serves as the Unity placement id.
            bannerView = new BannerView(LifecycleUtil.getMainActivity(), mNetwork.getCodeSeatId(),unityBannerSize);
            BannerView.IListener listener = new BannerView.IListener() {
                @Override
                public void onBannerLoaded(BannerView bannerAdView) {
                    AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onBannerLoaded");
                    adLoaded();

                }

                @Override
                public void onBannerClick(BannerView bannerAdView) {
                    if (bannerAdView != null) {
                        AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,
                                "onUnityAdsShowClick: " + bannerAdView.getPlacementId()
                                        + getLogString());
                    }
                    adClicked(null);
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                    // If either argument is null, the failure is still reported, but only with the
                    // generic message.
                    if (bannerAdView != null && errorInfo != null) {
                        AdLogUtil.Log().e(ExistsCheck.UNITY_TAG,"onBannerFailedToLoad bannerAdView " + bannerAdView + " errorInfo " + errorInfo.errorMessage);
                        AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"Unity Ads failed to show ad for "
                                + bannerAdView.getPlacementId() + " with error: " + "["
                                + errorInfo.errorCode + "] " + errorInfo.errorMessage+ getLogString());
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad for "
                                + bannerAdView.getPlacementId() + " with error: " + "["
                                + errorInfo.errorCode + "] " + errorInfo.errorMessage));
                    } else {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad for "));
                    }
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerAdView) {

                }
            };


            // The listener is attached at creation, before onBannerLoad can issue the load.
            bannerView.setListener(listener);
        }
        return bannerView;
    }

    @Override
    protected void onBannerLoad() {
        // Without a network there is no application id to initialize with, so failure is reported
        // at once.
        if(mNetwork==null){
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad error with mNetwork == null"));
            return;
        }

        // The callbacks below use this start time to log how long initialization took, in
        // milliseconds.
        long startTime=System.currentTimeMillis();

        ExistsCheck.initUnity(mNetwork.getApplicationId(),new IUnityAdsInitializationListener(){
            @Override
            public void onInitializationComplete() {
                long time=System.currentTimeMillis()-startTime;
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onInitializationComplete time "+time);
                // If no view exists yet, no load is issued and no load callback follows.
                if (bannerView!=null) {
                    bannerView.load();
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                long time=System.currentTimeMillis()-startTime;
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onInitializationFailed time "+time);
                // The reported message carries UnityAds.isInitialized() and not the SDK's error or
                // message arguments.
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad error with : UnityAds.isInitialized() "+UnityAds.isInitialized()));
            }
        });
    }

    @Override
    protected void showBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            // The impression is reported here, when the view is made visible, not from a Unity
            // callback.
            adImpression(null);
        } else {
            onAdShowError(new TAdErrorCode(TAdErrorCode.UNITY_AD_SHOW_FAILED_CODE,
                    "Unity Ads failed to show ad。"));
        }
    }

    @Override
    public void destroyAd() {
        // Teardown happens in the base class, which reaches onBannerDestroy. This override only
        // adds a log line afterwards.
        super.destroyAd();
        AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"destroy"+getLogString());
    }
}
