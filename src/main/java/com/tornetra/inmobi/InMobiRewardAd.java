/*
 * Wraps an InMobi interstitial placement as a rewarded video for the BaseVideo framework, turning
 * InMobi listener events into the base class's loaded, failed, impression, click, close and reward
 * calls. Loading first initialises the SDK, then creates one InMobiInterstitial per instance and
 * picks the request by loadType. In a bid round the same instance is loaded twice. With
 * LOAD_TYPE_BIDDING the preload manager fetches a bid, and the fetch callback switches loadType to
 * LOAD_TYPE_CACHE_HANDLER and notifies the bid listener. A later start load then finishes the
 * fetched ad through the preload manager.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.bidding.InMobiBidding;
import com.tornetra.inmobi.check.ExistsCheck;
import com.tornetra.inmobi.holder.InMobiBidListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

public class InMobiRewardAd extends BaseVideo {
    private InMobiInterstitial interstitialAd;
    /**
     * Starts at 3, which matches neither InMobiBidding constant, so an instance that is never
     * given a load type takes the plain interstitialAd.load() path.
     */
    private int loadType = 3;
    /**
     * Receives fetch results only while loadType is LOAD_TYPE_BIDDING; with no listener the fetch
     * callbacks just log.
     */
    private InMobiBidListener bidListener;

    public InMobiRewardAd(Context context, Network network) {
        super(context, network);
    }

    /**
     * @param loadType 1:接着bidload  2：接着预加载接口
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    @Override
    protected void onVideoStartLoad() {
        long startTime = System.currentTimeMillis();
        if (null == mContext || null == mContext.get() || null == mNetwork) {
            adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
            return;
        }
        // The reference is read again here because it can still come back null after the check
        // above; either null case reports INMOBI_INIT_ERROR without touching the SDK.
        Context context = mContext.get();
        if (null == context) {
            adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
            return;
        }
        ExistsCheck.initInmobi(context, mNetwork.getApplicationId(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                long initTime = System.currentTimeMillis() - startTime;
                AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd initTime " + initTime + " --> InMobiRewardAd --> loadType = " + loadType);
                if (null != error) {
                    adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
                } else {
                    try {
                        // Creates interstitialAd on the first call and does nothing on later
                        // calls, so the second pass of a bid round reuses the instance whose bid
                        // was fetched; if creation fails it has already reported the failure, and
                        // the null checks below skip every request.
                        loadInterstitial();
                        if (null != interstitialAd && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {//此种场景下表示bidload，则走预加载接口
                            interstitialAd.getPreloadManager().preload();
                        } else if (null != interstitialAd && loadType == InMobiBidding.LOAD_TYPE_CACHE_HANDLER) {//此种场景下表示接着预加载接口，则走真正的加载load播放过程
                            interstitialAd.getPreloadManager().load();
                            // Clears the bid info once the fetched ad is handed to the real load.
                            mNetwork.setBidInfo(null);//此处进行置空竞价信息操作
                        } else if (null != interstitialAd) {//load type 3: an ordinary load
                            interstitialAd.load();
                        }
                    } catch (Exception e) {
                        AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "InMobiReward --> " + Log.getStackTraceString(e)));
                    }
                }
            }
        });
    }

    @Override
    protected void initVideo() {

    }

    @Override
    public boolean isLoaded() {
        // False before the first load creates interstitialAd, and also while it exists but InMobi
        // does not yet report it ready.
        return null != interstitialAd && interstitialAd.isReady();
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Uses the same readiness test as isLoaded; an unready ad reports ERROR_AD_IS_NULL through
        // onAdShowError instead of calling show().
        if (null != interstitialAd && interstitialAd.isReady()) {
            interstitialAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("inmobi", "onVideoShow show error,interstitial is null or not ready");
        }
    }

    /** ------------------------------------------自定义竞价------------------------------------------ */

    /**
     * 开启竞价
     */
    public void loadWithBid() {
        // Entry point for bid rounds that calls onVideoStartLoad directly, so
        // setLoadType(LOAD_TYPE_BIDDING) and the bid listener must be set first; with the default
        // type 3 this runs a plain load and the fetch callbacks never reach the listener.
        initVideo();
        onVideoStartLoad();
    }

    /**
     * 监听-竞价过程
     */
    public void setInMobiBidListener(InMobiBidListener listener) {
        bidListener = listener;
    }

    private void loadInterstitial() {
        if (mNetwork == null || mContext == null || mContext.get() == null) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == mNetwork || null == mContext || null == mContext.get()"));
            return;
        }
        Context currentContext = mContext.get();
        if (null == currentContext) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "context == null"));
            return;
        }

        // Keeps the first instance; a repeated call only logs and leaves the existing ad and its
        // listener in place.
        if (null != interstitialAd) {
            AdLogUtil.Log().d("inmobi", "InMobiReward --> null != interstitial ----- loadType = " + loadType);
            return;
        }
        Long placementId;
        try {
            // The code seat id must parse as a long; a non-numeric or null id throws and is
            // reported as a load failure before any InMobi object is built.
            placementId = Long.parseLong(mNetwork.getCodeSeatId());
        } catch (Exception e) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "codeSeatId Exception"));
            return;
        }
        // The anonymous listener reads loadType and bidListener from the fields each time a
        // callback fires, so changes made after construction take effect.
        interstitialAd = new InMobiInterstitial(currentContext, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdLoadSucceeded");
                adLoaded();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdLoadFailed");
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDisplayed");
                // An impression is counted when InMobi reports the ad displayed, not at
                // onAdWillDisplay, which only logs.
                adImpression(null);
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdWillDisplay");
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDisplayFailed");
                onAdShowError(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "InMobiReward --> onAdDisplayFailed"));
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdDismissed");
                adClosed();
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onAdClicked");
                adClicked(null);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> onRewardsUnlocked");
                // onReward is called only from this SDK callback; a dismissal without it calls
                // adClosed and no reward.
                onReward();
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                // Only a fetch started in bidding mode is forwarded. For example, with loadType
                // still 1 the type becomes 2 before the listener runs, so the next
                // onVideoStartLoad calls getPreloadManager().load() instead of fetching again.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);//处理完cache结果，把当前接着需要接着预加载过程
                    bidListener.onAdFetchSuccessful(inMobiInterstitial, adMetaInfo);
                } else {
                    AdLogUtil.Log().e("inmobi", "InMobiReward --> onAdFetchSuccessful --> null == bidListener ----- loadType = " + loadType);
                }
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdLogUtil.Log().d("inmobi", "InMobiReward --> Bid fetch failure : " + inMobiAdRequestStatus.getMessage() + " ----- loadType = " + loadType);
                // A failed fetch also moves loadType to LOAD_TYPE_CACHE_HANDLER before notifying;
                // without a listener, or outside bidding mode, the failure is only logged above.
                if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                    setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);//处理完cache结果，把当前接着需要接着预加载过程
                    bidListener.onAdFetchFailed(inMobiInterstitial, inMobiAdRequestStatus);
                }
            }
        });
    }
}
