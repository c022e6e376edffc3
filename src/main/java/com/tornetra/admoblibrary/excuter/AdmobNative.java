/*
 * Loads Google Mobile Ads native ads for one ad seat and passes them into the BaseNative pipeline.
 * initNative checks the seat id, puts a per-ad callback and load options on an AdLoader.Builder,
 * adds a load listener, builds the loader and requests mAdCount ads. Each ad that arrives is
 * converted, filtered and collected in mNatives. The batch is reported once the loader stops
 * loading, when a load fails, or, for icon ads, when a 30-second timer fires. adLoader also marks
 * whether the instance is live: destroyAd nulls it, and late callbacks then drop their ads instead
 * of reporting them.
 */
package com.tornetra.admoblibrary.excuter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.AdUtil;
import com.tornetra.common.utils.AdmobInitUtil;
import com.transsion.core.CoreUtil;

import java.util.List;

public class AdmobNative extends BaseNative {

    private static final String TAG = "AdmobNative";


    private AdLoader.Builder adLoaderBuilder = null;
    private AdLoader adLoader;


    /**
     * Set only by the icon-ad timer. Once it is true, ads that still arrive are destroyed and
     * later load failures are ignored, because the result has already been reported.
     */
    private boolean timedOut = false;

    /**
     * Read once, in configureNativeAdListener, so setChoicesPosition must be called before
     * initNative to affect the request.
     */
    private int choicesPosition = 0;

    private HandlerThread handlerThread = AdmobInitUtil.getHandlerThread();
    private Handler backgroundHandler;
    /**
     * Main-thread handler used only for the icon-ad timeout. cancelTimeout nulls it, and after
     * that requestAd posts no further timer.
     */
    private Handler mHandler;
    /**
     * The info last passed to registerViewForInteraction. Every click and impression from this
     * loader is reported against it, whichever ad raised the event.
     */
    private AdNativeInfo currentAdInfo;


    public AdmobNative(Context context, Network network, int adt) {
        super(context, network, adt);
        AdmobInitUtil.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void requestAd() {
        if (adLoaderBuilder == null) {
            AdLogUtil.Log().d(TAG, "builder is null");
            return;
        }
        // A null loader means it was never built or the instance was destroyed. A load already in
        // flight is not restarted.
        if (adLoader == null || adLoader.isLoading()) {
            return;
        }
        // One call requests mAdCount ads. The native callback fires once per ad, and isLoading
        // stays true until the whole batch settles.
        adLoader.loadAds(PlatformUtil.createAdRequest(), mAdCount);
        if (isIconAd() && mHandler != null) {
            // Icon ads give up after 30 seconds
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For example, an icon request that has returned two ads after 30 s reports
                    // those two as loaded; with none it fails with AD_FILL_FAILED.
                    timedOut = true;
                    finishLoad(TAdErrorCode.AD_FILL_FAILED);
                }
            }, 30000L);
        }
    }

    @Override
    protected void initNative() {
        try {
            if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
                adFailedToLoad(new TAdErrorCode(1, "codeSeatId is null"));
                return;
            }
            // The seat id is trimmed, so whitespace around it in the configuration does not reach
            // the SDK.
            adLoaderBuilder = new AdLoader.Builder(CoreUtil.getContext(), mNetwork.getCodeSeatId().trim());
            AdLogUtil.Log().d(TAG, "start load native ad");

            // The order matters: the options and per-ad callback must be on the builder before
            // build() runs in buildAdLoader, and the loader must exist before requestAd, which
            // returns silently when it is null.
            configureNativeAdListener();
            buildAdLoader();
            requestAd();
        } catch (Exception e) {
            AdLogUtil.Log().d(TAG, Log.getStackTraceString(e));
            // The error code tells a failure before the builder existed apart from one after it;
            // the message is the same in both cases.
            adFailedToLoad(new TAdErrorCode(adLoaderBuilder == null ? TAdErrorCode.ADMOB_BUILD_NULL_CODE : TAdErrorCode.CODE_RUN_ERROR_CODE, "adMob builder is null"));
        }
    }

    private void buildAdLoader() {
        AdLoader.Builder builder = adLoaderBuilder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                AdLogUtil.Log().w(TAG, "ad load failed, error " + (e != null ? e.toString() : ""));

                if (adLoader != null) {
                    // This reads as (icon ad and still loading) or timed out. An icon batch
                    // ignores the failure of a single ad while others are pending, and nothing is
                    // reported after the timer has fired.
                    if (isIconAd() && adLoader.isLoading() || timedOut) {
                        AdLogUtil.Log().d(TAG, " adLoader load fail");
                        return;
                    }
                    cancelTimeout();
                    // finishLoad still reports success if earlier ads of the batch were collected.
                    // A null error becomes code 0 with an empty message.
                    finishLoad(new TAdErrorCode(e != null ? e.getCode() : 0, e != null ? e.getMessage() : ""));
                } else {
                    AdLogUtil.Log().d(TAG, " adLoader isLoading");
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClicked(currentAdInfo);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adClosed();
            }

            @Override
            public void onAdImpression() {
                AdLogUtil.Log().d(TAG, "ad impression");
                adImpression(currentAdInfo);
            }
        });
        adLoader = builder.build();
    }

    private void configureNativeAdListener() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .setClickToExpandRequested(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(choicesPosition == 4 ? 0 : choicesPosition)
                .setVideoOptions(videoOptions)
                .build();

        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Dropping late ads stops the result already reported after the icon timeout from
                // changing.
                if (timedOut) {
                    if (unifiedNativeAd != null) {
                        unifiedNativeAd.destroy();
                    }
                    return;
                }

                if (adLoader == null) {
                    if (unifiedNativeAd != null) {
                        unifiedNativeAd.destroy();
                    }
                    AdLogUtil.Log().w(TAG, "adLoader is null");
                    return;
                }

                AdLogUtil.Log().d(TAG, "adLoader isLoading ====" + adLoader.isLoading());
                TAdNativeInfo adDataInfo = null;
                try {
                    // If the conversion throws, processing continues below with adDataInfo still
                    // null.
                    adDataInfo = PlatformUtil.toNativeInfo(unifiedNativeAd, mAdt, getTtl(), AdmobNative.this);

                } catch (Exception e) {
                    AdLogUtil.Log().e(TAG, "onNativeAdLoaded " + Log.getStackTraceString(e));
                }

                unifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue == null) {
                            return;
                        }
                        long valueMicros = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        AdLogUtil.Log().d(TAG, "onPaidEvent valueMicros "
                                + valueMicros + ",currencyCode " + currencyCode + ",precisionType " + precisionType);
                        admobShowPriceTracking(valueMicros, currencyCode, precisionType);
                    }
                });

                // 0 means the ad passed. Any other code releases the ad and, if the batch ends
                // empty, becomes the failure code.
                int adFilterCode = filter(adDataInfo);

                if (adFilterCode == 0) {
                    mNatives.add(adDataInfo);
                } else {
                    AdUtil.release(adDataInfo);
                }

                // More ads of the batch are still coming, so reporting waits for the last
                // callback, which runs with isLoading false.
                if (adLoader == null || adLoader.isLoading()) {
                    return;
                }

                cancelTimeout();

                AdLogUtil.Log().d(TAG, " ad load finish ==" + mNatives.size());

                if (!mNatives.isEmpty()) {
                    adLoaded(mNatives);
                } else {
                    // Only the last ad's filter code is reported. For example, three ads that are
                    // all rejected report the third one's code.
                    adFailedToLoad(new TAdErrorCode(adFilterCode, "adMob load failed filter"));
                    AdLogUtil.Log().w(TAG, "ad not pass sensitive check or no icon or image filter:" + adFilterCode);
                }
            }
        }).withNativeAdOptions(adOptions);
    }


    /**
     * Reports the collected ads if there are any, otherwise the given error. It does nothing once
     * destroyAd has cleared the loader.
     */
    private void finishLoad(TAdErrorCode e) {

        if (adLoader != null) {
            if (!mNatives.isEmpty()) {
                adLoaded(mNatives);
            } else {
                adFailedToLoad(e);
            }
        } else {
            AdLogUtil.Log().d(TAG, " adLoader isLoading");
        }
    }

    private void cancelTimeout() {
        if (isIconAd() && mHandler != null) {
            // Passing null clears every message on this handler, which only ever holds the timeout
            // runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onNativeAdStartLoad() {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Nulling the loader makes pending native callbacks destroy their ads and makes finishLoad
        // stay silent.
        adLoader = null;
        cancelTimeout();
        currentAdInfo = null;
        AdLogUtil.Log().d(TAG, "destroy" + getLogString());
    }

    @Override
    public void unregisterView(AdNativeInfo adInfo) {

    }

    @Override
    public void registerViewForInteraction(ViewGroup adContentView, List<View> clickViews, AdNativeInfo info) {
        // Stored before logging so that later click and impression callbacks report this info.
        this.currentAdInfo = info;
        logTrigerShow(currentAdInfo);

    }


    @Override
    protected boolean isNativeBanner() {
        return false;
    }

    @Override
    protected boolean supportTimer() {
        return false;
    }

    @Override
    public void setChoicesPosition(int choicesPosition) {
        this.choicesPosition = choicesPosition;
    }

}
