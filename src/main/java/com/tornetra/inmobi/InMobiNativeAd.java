/*
 * Adapts an InMobi native ad to the BaseNative lifecycle. initNative builds the InMobiNative with
 * its event listeners, and onNativeAdStartLoad issues the one load call; the isLoad flag lets each
 * step happen at most once per instance, so initNative must run before the first start. A loaded
 * ad is converted to TAdNativeInfo, passed through the base filter and collected in mNatives
 * before adLoaded is called. Impression and click callbacks report the AdNativeInfo last handed to
 * registerViewForInteraction, and a bid fetch result goes once to the InMobiBidListener when
 * bidLoad is set.
 */
package com.tornetra.inmobi;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.tornetra.inmobi.holder.PltatformUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

import java.util.List;

public class InMobiNativeAd extends BaseNative {
    private InMobiNative nativeAd;
    /**
     * Arms forwarding of a single fetch result to bidListener; the fetch callback resets it to
     * false.
     */
    private boolean bidLoad = false;
    private InMobiBidListener bidListener;
    /**
     * Set when views are registered and cleared on destroy; impression and click callbacks pass it
     * on, so events after destroy report null.
     */
    private AdNativeInfo adInfo;
    /**
     * Becomes true at the first start even when no SDK object existed, so a later start never
     * loads and a later initNative never rebuilds.
     */
    private boolean isLoad = false;

    public InMobiNativeAd(Context context, Network network, int adt) {
        super(context, network, adt);
        AdLogUtil.Log().d("inmobi", "adt = " + adt);
    }

    @Override
    protected void onNativeAdStartLoad() {
        // If createNative returned early, nativeAd is null here and its failure was already
        // reported, so only the log line runs.
        if (null != nativeAd && !isLoad) {
            nativeAd.load();
        } else {
            AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> isLoad = " + isLoad);
        }
        isLoad = true;
    }

    @Override
    protected void initNative() {
        try {
            if (!isLoad) {
                createNative();
            } else {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> isLoad = " + isLoad);
            }
        } catch (Exception e) {
            // Any exception while building, including one from the SDK constructor, is turned into
            // a load failure carrying the stack trace.
            AdLogUtil.Log().d("inmobi", Log.getStackTraceString(e));

            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "InMobiNative --> " + Log.getStackTraceString(e)));

        }
    }
    @Override
    public void unregisterView(AdNativeInfo info) {

    }

    @Override
    public void registerViewForInteraction(ViewGroup adContentView, List<View> clickViews, AdNativeInfo info) {
        // Only records the info and logs a show trigger; no view is registered with the SDK here.
        adInfo = info;
        logTrigerShow(info);
    }

    @Override
    public void destroyAd() {
        // The base teardown runs first, then the SDK object is destroyed; the field is not nulled,
        // so isLoad still blocks a reload on this instance.
        super.destroyAd();
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        adInfo = null;
    }

    public void setBidLoad(boolean bidLoad) {
        this.bidLoad = bidLoad;
    }

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }

    private void createNative() {
        if (null == mNetwork || null == mContext || null == mContext.get()) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == mNetwork || null == mContext || null == mContext.get()"));
            return;
        }
        Context context = mContext.get();

        // Repeats the context check on the fetched value, since the reference may be cleared
        // between the two get() calls.
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == mNetwork || null == mContext || null == mContext.get()"));
            return;
        }

        Long codeSeatId  = null;
        try {
            // The seat id must parse as a long, e.g. "12345" becomes 12345; null or non-numeric
            // text ends creation with a load failure and leaves nativeAd null.
            codeSeatId =  Long.parseLong(mNetwork.getCodeSeatId());
        }catch (Exception e){
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "codeSeatId Exception"));
            return ;
        }
        nativeAd = new InMobiNative(context, codeSeatId, new NativeAdEventListener() {

            @Override
            public void onAdLoadSucceeded(final InMobiNative ad, AdMetaInfo info) {
                AdLogUtil.Log().e("inmobi", "InMobiNativeAd -->  ============ 获取到广告 进行类型转换 ============== ");
                try {
                    // filter returns 0 when the ad passes; otherwise the converted object is
                    // released and its code kept for the failure report.
                    TAdNativeInfo adNativeInfo =PltatformUtil.getAdNativeInfo(ad, mAdt, getTtl(),InMobiNativeAd.this);
                    int errorCode = filter(adNativeInfo);
                    if (errorCode == 0) {
                        mNatives.add(adNativeInfo);
                    } else {
                        AdUtil.release(adNativeInfo);
                    }
                    // The outcome depends on the whole mNatives list: with an empty list a
                    // rejected ad fails with the filter's code, but if earlier entries exist
                    // adLoaded still fires with them.
                    if (mNatives.isEmpty()) {
                        adFailedToLoad(new TAdErrorCode(errorCode, "adMob load failed filter"));
                        AdLogUtil.Log().w("inmobi", "ad not pass sensitive check or no icon or image filter:" + errorCode);
                    } else {
                        AdLogUtil.Log().e("inmobi", "InMobiNativeAd -->  ============ 获取到广告 进行类型转换 ==============  ----->" + " SUCCESS ");
                        adLoaded(mNatives);
                    }
                } catch (Exception e) {
                 // An exception during conversion is only logged, so neither adLoaded nor
                 // adFailedToLoad is called for this load.
                 AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> " + Log.getStackTraceString(e));
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus info) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad Load failed (" + info.getMessage() + ")");
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, info.getMessage()));
            }

            @Override
            public void onAdFetchSuccessful(InMobiNative inMobiNative, AdMetaInfo info) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFetchSuccessful with bid " + info.getBid());
                // Forwards once, passing null instead of the SDK object; fetches without bidLoad
                // set, or without a listener, are only logged.
                if (null != bidListener && bidLoad) {
                    setBidLoad(false);
                    bidListener.onAdFetchSuccessful(null, info);
                } else {
                    AdLogUtil.Log().e("inmobi", "onAdFetchSuccessful --> null == bidListener");
                }
            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative ad) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDismissed");
                adClosed();
            }

            @Override
            public void onAdImpressed(InMobiNative ad) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Impression recorded successfully");
                adImpression(adInfo);
            }

            @Override
            public void onAdClicked(InMobiNative ad) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad clicked");
                adClicked(adInfo);
            }


            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Ad going fullscreen.");
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdFullScreenDisplayed");
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onUserWillLeaveApplication");
            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> onAdStatusChanged");
            }
        });
        // Video and audio events are only logged after the default handling.
        nativeAd.setVideoEventListener(new VideoEventListener() {
            @Override
            public void onVideoCompleted(InMobiNative inMobiNative) {
                super.onVideoCompleted(inMobiNative);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video completed");
            }

            @Override
            public void onVideoSkipped(InMobiNative inMobiNative) {
                super.onVideoSkipped(inMobiNative);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Video skipped");
            }

            @Override
            public void onAudioStateChanged(InMobiNative inMobiNative, boolean audioState) {
                super.onAudioStateChanged(inMobiNative, audioState);
                AdLogUtil.Log().d("inmobi", "InMobiNativeAd --> Audio state changed");

            }
        });
    }
}
