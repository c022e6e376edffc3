/*
 * Wraps an Audience Network native or native banner ad behind BaseNative, turning SDK callbacks
 * into the base class's loaded, failed, clicked and impression events. initNative must run first
 * to build nativeAdBase and its listener. onNativeAdStartLoad then posts to PltatformUtil.handler,
 * waits for SDK initialization through ExistsCheck, and loads either with a one-shot bid payload
 * or without one. Loaded ads are wrapped as TAdNativeInfo, kept only if filter returns 0, and
 * collected in mNatives. registerViewForInteraction records the shown AdNativeInfo so later click
 * and impression callbacks report it, and binds the container's MediaViews to the SDK object.
 */
package com.tornetra.fblibrary.excuter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.common.view.TIconView;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PltatformUtil;
import com.transsion.core.CoreUtil;

import java.util.ArrayList;
import java.util.List;

public class FanNative extends BaseNative {

    /**
     * Null until initNative builds it, and null again after destroyAd; onNativeAdStartLoad reports
     * AD_FILL_OBJECT_EMPTY while it is null.
     */
    private NativeAdBase nativeAdBase;
    private NativeAdListener nativeAdListener;
    /**
     * Set by registerViewForInteraction and read by the shared listener, so click and impression
     * events always report the most recently registered ad.
     */
    private AdNativeInfo adNativeInfo;

    public FanNative(Context context, Network network, int adt) {
        super(context, network, adt);
    }



    private void loadNativeAd() {
        super.loadAd();
        // Logs the placement id, or the requested count when no network is set.
        AdLogUtil.Log().d("FanNative", "fan native load mPlacementId:" + (mNetwork != null ? mNetwork.getCodeSeatId() : ("  num:" + mAdCount)));
    }

    @Override
    public void loadAd() {
        loadNativeAd();
    }

    @Override
    protected void onNativeAdStartLoad() {
        // The load runs on PltatformUtil.handler after SDK initialization, so the checks below are
        // repeated inside the callback, where destroyAd may already have cleared the ad.
        if(nativeAdBase != null){
            post(PltatformUtil.handler, new Runnable() {
                @Override
                public void run() {
                    try{
                        long startTime=System.currentTimeMillis();
                        ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult result) {
                                // Elapsed milliseconds between scheduling the init and its
                                // callback.
                                AdLogUtil.Log().d("FanNative", "onInitialized "+(System.currentTimeMillis()-startTime));
                                if (result != null && result.isSuccess() && nativeAdBase != null && mNetwork != null) {
                                    // A bid request applies only when the bid payload is
                                    // non-empty; a null bid info or an empty payload both fall
                                    // back to a plain load.
                                    boolean isRTB = !TextUtils.isEmpty(mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null);
                                    if (isRTB) {
                                        nativeAdBase.loadAd(nativeAdBase
                                                .buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                                                .withBid(mNetwork.getBidInfo().getPayload())
                                                .build());
                                        // Clears the bid after use so each payload is sent once;
                                        // the next load on this network goes without a bid unless
                                        // a new one is set.
                                        mNetwork.setBidInfo(null);
                                    } else {
                                        nativeAdBase.loadAd(nativeAdBase
                                                .buildLoadAdConfig()
                                                .withAdListener(nativeAdListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                                                .build());
                                    }
                                } else {
                                    // Covers both a failed init result and a destroyed ad or
                                    // missing network at callback time.
                                    adFailedToLoad(TAdErrorCode.FAN_INIT_ERROR);
                                }
                            }
                        });
                    } catch (Exception e){
                        // An exception here is only logged, and no failure event is raised for it.
                        AdLogUtil.Log().e("FanNative", "onNativeAdStartLoad "+ Log.getStackTraceString(e));
                    }
                }
            });
        } else {
            adFailedToLoad(TAdErrorCode.AD_FILL_OBJECT_EMPTY);
        }
    }

    @Override
    protected void initNative() {
        if (mNetwork != null) {
            // An mAdt of 10 builds a NativeBannerAd; any other value builds a full NativeAd. Both
            // use the application context, so the ad does not hold an activity.
            nativeAdBase = mAdt == 10 ?
                    new NativeBannerAd(CoreUtil.getContext().getApplicationContext(), mNetwork.getCodeSeatId())
                    :new NativeAd(CoreUtil.getContext().getApplicationContext(), mNetwork.getCodeSeatId());
            nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan native ad media download");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log().w("FanNative", "fan native is error, error code is " + adError.getErrorCode() + ", error msg is " + adError.getErrorMessage());
                    // Passes the SDK's error code and message through unchanged.
                    adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    TAdNativeInfo tam = PltatformUtil.getTAdNativeInfo(ad, mAdt, getTtl(), FanNative.this);
                    // filter returns 0 to accept the ad. A rejected ad is released at once so its
                    // SDK resources are not kept.
                    int code=filter(tam);
                    if(code==0){
                        mNatives.add(tam);
                    } else {
                        AdUtil.release(tam);
                    }
                    // adLoaded receives the whole accumulated mNatives list, not just this ad. The
                    // failure path reports the filter code, for example a rejection code of 3 with
                    // an empty list becomes TAdErrorCode(3, "ad filter").
                    if(!mNatives.isEmpty()){
                        adLoaded(mNatives);
                    } else {
                        adFailedToLoad(new TAdErrorCode(code,"ad filter"));
                        AdLogUtil.Log().w("FanNative", "ad not pass sensitive check or no icon or image filter:"+code);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan ad clicked");
                    adClicked(adNativeInfo);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLogUtil.Log().d("FanNative", "fan ad impression");
                    adImpression(adNativeInfo);
                }
            };
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdNativeInfo adNativeInfo) {
        this.adNativeInfo = adNativeInfo;
        logTrigerShow(adNativeInfo);
        // The SDK object comes from the AdNativeInfo's wrapper, not from nativeAdBase, so the view
        // can be bound to any ad this instance produced.
        NativeAdBase mNativeObj = (NativeAdBase) adNativeInfo.getNativeAdWrapper().getNativeAd();
        if (container != null && mNativeObj != null && mNativeObj.isAdLoaded()) {
            // Drops any earlier binding of this ad before it is registered again.
            unregisterView(adNativeInfo);
            List<View> views = new ArrayList<>();
            PltatformUtil.findFbMediaViewAndIconView(container, views);
            MediaView adChoicesView = null;
            MediaView mediaView = null;
            // A MediaView whose parent is a TIconView goes to the icon slot, and any other goes to
            // the media slot. If several of either kind exist, the last one found wins.
            for (View view : views) {
                if (view instanceof MediaView) {
                    if (view.getParent() instanceof TIconView) {
                        adChoicesView = (MediaView) view;
                    } else {
                        mediaView = (MediaView) view;
                    }
                }
            }
            // NativeAd takes a media view and an icon view, while NativeBannerAd takes only the
            // icon view. Any other type is left unregistered.
            if (mNativeObj instanceof NativeAd) {
                ((NativeAd) mNativeObj).registerViewForInteraction(container, mediaView, adChoicesView, clickViews);
            }else if(mNativeObj instanceof NativeBannerAd){
                ((NativeBannerAd) mNativeObj).registerViewForInteraction(container, adChoicesView, clickViews);
            }
        } else {
            // Reached when the container or SDK object is null, or the SDK reports the ad as no
            // longer loaded.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("FanNative", "registerViewForInteraction show error,adBase is null or expired");
        }
    }

    @Override
    public void unregisterView(AdNativeInfo adNativeInfo) {
        NativeAdBase adBase = (NativeAdBase) adNativeInfo.getNativeAdWrapper().getNativeAd();
        if (adBase != null) {
            adBase.unregisterView();
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (nativeAdBase != null) {
            // Destroys the SDK object before dropping the reference. The listener and mNatives are
            // left to the base class.
            nativeAdBase.destroy();
            nativeAdBase = null;
        }
        adNativeInfo = null;
        AdLogUtil.Log().d("FanNative", "fan destroy"+ getLogString());
    }

    @Override
    public boolean isSupportRtBidding() {
        return true;
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }

    /**
     * Multi-ad variant of the single-ad listener. Both fields must be assigned before the manager
     * calls back.
     */
    static class AdsManagerListener implements NativeAdsManager.Listener {

        FanNative fanNative;
        NativeAdsManager nativeAdsManager;

        @Override
        public void onAdsLoaded() {
            AdLogUtil.Log().d("FanNative", "onAdsLoaded");
            // Holds only the last ad's filter result. With zero ads it stays 0, so the failure is
            // then reported with code 0.
            int code=0;
            // Takes getUniqueNativeAdCount ads through nextNativeAd, filtering each one the same
            // way as the single-ad path.
            for(int i=0; i < nativeAdsManager.getUniqueNativeAdCount(); i++){
                TAdNativeInfo tAdNativeInfo = PltatformUtil.getTAdNativeInfo(nativeAdsManager.nextNativeAd(), fanNative.mAdt, fanNative.getTtl(), fanNative);
                code=fanNative.filter(tAdNativeInfo);
                if(code==0){
                    fanNative.mNatives.add(tAdNativeInfo);
                } else {
                    AdUtil.release(tAdNativeInfo);
                }
            }

            if (!fanNative.mNatives.isEmpty()) {
                fanNative.adLoaded(fanNative.mNatives);
            } else {
                fanNative.adFailedToLoad(new TAdErrorCode(code, "ad filter"));
                AdLogUtil.Log().w("FanNative", "ad not pass sensitive check or no icon or image filter:" + code);
            }
        }

        @Override
        public void onAdError(AdError adError) {
            AdLogUtil.Log().d("FanNative", "adError:" + adError.getErrorCode() + "," + adError.getErrorMessage());
            fanNative.adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
        }
    }

    /**
     * Runnable that starts a NativeAdsManager load so it can be posted to a handler. A thrown
     * exception is only logged.
     */
    static class AdsManagerLoader implements Runnable {

        final FanNative fanNative;
        final NativeAdsManager nativeAdsManager;

        AdsManagerLoader(FanNative fanNative, NativeAdsManager nativeAdsManager) {
            this.fanNative = fanNative;
            this.nativeAdsManager = nativeAdsManager;
        }

        @Override
        public void run() {
            try {
                nativeAdsManager.loadAds();
            } catch (Exception e){
                AdLogUtil.Log().e("FanNative", Log.getStackTraceString(e));
            }
        }
    }
}
