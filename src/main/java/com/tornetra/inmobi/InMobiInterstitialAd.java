/*
 * Adapts an InMobi interstitial to the BaseInterstitial lifecycle. A load starts in
 * onInterstitialStartLoad, which waits for InMobi SDK initialization and builds the
 * InMobiInterstitial once through createInterstitial. It then picks the request kind from
 * loadType: a bidding preload, a load of the already fetched ad, or a plain load. SDK callbacks
 * are turned into the base class's adLoaded, adFailedToLoad, adClicked, adImpression, adClosed and
 * onAdShowError calls. In bidding mode, fetch results go to the InMobiBidListener and move
 * loadType to the cache-handler value, so the next start loads the fetched ad instead of
 * preloading again.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornetra.common.base.BaseInterstitial;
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

public class InMobiInterstitialAd extends BaseInterstitial {
    /**
     * Built lazily by createInterstitial and then kept, so every later start reuses this object
     * and the listener bound to it; show and isLoaded treat null as not ready.
     */
    private InMobiInterstitial interstitial;
    // 1 = preload for bidding, 2 = load the fetched ad, other values start no request
    private int loadType = 3;
    /**
     * Receives fetch results, but only while loadType equals the bidding constant.
     */
    private InMobiBidListener bidListener;

    public InMobiInterstitialAd(Context context, Network network) {
        super(context, network);
    }

    /**
     * The value is read inside the SDK initialization callback, so what counts is loadType when
     * that callback runs, not when the load was started; the fetch callbacks also call this to
     * leave bidding mode.
     */
    public void setLoadType(int type) {
        loadType = type;
    }

    @Override
    protected void initInterstitial() {
        AdLogUtil.Log().d("inmobi","initInterstitial");

    }
    @Override
    protected void onInterstitialStartLoad() {
        AdLogUtil.Log().d("inmobi","onInterstitialStartLoad");
        // Taken before initialization starts so the callback can log how long SDK initialization
        // took.
        final long startTime = System.currentTimeMillis();
        if (null == mContext || null == mContext.get() || null == mNetwork) {
            adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
            return;
        }
        Context context = mContext.get();
        // Re-checks the value actually fetched, since the context reference can be cleared after
        // the earlier check.
        if (context==null){
            adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
            return;
        }
        ExistsCheck.initInmobi(context, mNetwork.getApplicationId(), new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                long initTime = System.currentTimeMillis() - startTime;
                AdLogUtil.Log().d("inmobi","InMobiInterstitialAd initTime "+ initTime + " --> onInterstitialStartLoad --> loadType = " + loadType);
                if (null != error) {
                    adFailedToLoad(TAdErrorCode.INMOBI_INIT_ERROR);
                } else {
                    // Exceptions from building the SDK object, including ones thrown by its
                    // constructor, become an inner-error load failure instead of escaping the
                    // callback.
                    try{
                        createInterstitial();
                    }catch (Exception e){
                        AdLogUtil.Log().e(Log.getStackTraceString(e));
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "InMobiInterstitialAd ad failed to load with error: " + e.getMessage()));
                        return;
                    }

                    // createInterstitial returns without assigning the field when the context or
                    // seat id is unusable, so this guard keeps the calls below from dereferencing
                    // null.
                    if (null == interstitial) {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == interstitial"));
                        return;
                    }
                    // Any value matching neither constant, including the default, falls to a plain
                    // interstitial.load(); in bidding mode the outcome arrives through
                    // onAdFetchSuccessful or onAdFetchFailed rather than the load callbacks.
                    if (loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                        interstitial.getPreloadManager().preload();
                    } else if (loadType == InMobiBidding.LOAD_TYPE_CACHE_HANDLER) {
                        interstitial.getPreloadManager().load();
                        // Clears the Network's stored bid info once the fetched ad is being
                        // loaded.
                        mNetwork.setBidInfo(null);
                    } else {
                        interstitial.load();
                    }
                }
            }
        });

    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // An object that exists but is not ready yet is reported with the same ad-is-null error as
        // a missing one.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("inmobi", "onInterstitialShow show error,interstitial is null");
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitial != null && interstitial.isReady();
    }

    /**
     * Runs the same init-and-start path as the base lifecycle; the request kind depends on
     * setLoadType having been called beforehand.
     */
    public void loadWithBid() {
        initInterstitial();
        onInterstitialStartLoad();
    }

    public void setInMobiBidListener(InMobiBidListener bidListener) {
        this.bidListener = bidListener;
    }


    /**
     * When the object already exists this only logs, so the seat id and listener from the first
     * build stay in effect.
     */
    private void createInterstitial() {
        AdLogUtil.Log().d("inmobi","initInMobi");
        if (null == mNetwork || null == mContext) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == mNetwork || null == mContext || null == mContext.get()"));
            return;
        }
        Context context = mContext.get();
        if (context == null) {
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "null == context"));
            return;
        }
        if (null == interstitial) {
            Long codeSeatId  =null;
            try {
                // The seat id must be a decimal long: "12345" gives 12345, while null, empty or
                // non-numeric text throws and is reported as a load failure.
                codeSeatId =  Long.parseLong(mNetwork.getCodeSeatId());
            }catch (Exception e){
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "codeSeatId Exception"));
                return;
            }

            interstitial = new InMobiInterstitial(context,  codeSeatId, new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadSucceeded");
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus info) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdLoadFailed ");
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, info.getMessage()));
                }

                @Override
                public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdClicked");
                    adClicked(null);
                }

                @Override
                public void onAdDismissed(InMobiInterstitial ad) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDismissed");
                    adClosed();
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayed");
                    adImpression(null);
                }

                @Override
                public void onAdDisplayFailed(InMobiInterstitial ad) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdDisplayFailed");
                   onAdShowError(new TAdErrorCode(TAdErrorCode.INNER_ERROR_CODE, "InMobiInterstitialAd --> onAdDisplayFailed"));
                }

                // Reward events are logged only; nothing is forwarded to the base class.
                @Override
                public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewardParams) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onRewardsUnlocked");


                }

                @Override
                public void onUserLeftApplication(InMobiInterstitial ad) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onUserLeftApplication");
                }

                @Override
                public void onAdWillDisplay(InMobiInterstitial ad) {
                    AdLogUtil.Log().d("inmobi", "InMobiInterstitialAd --> onAdWillDisplay");
                }

                @Override
                public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
                    // Switching loadType before notifying means the next start takes the
                    // cache-handler branch and loads the fetched ad, and any further fetch result
                    // is only logged.
                    if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                        setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                        bidListener.onAdFetchSuccessful(ad, info);
                    } else {
                        AdLogUtil.Log().e("inmobi", "InMobiInterstitialAd --> onAdFetchSuccessful --> null == bidListener ----- loadType = " + loadType);
                    }
                }

                @Override
                public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                    // Fetch failures outside bidding mode, or with no listener set, are dropped
                    // without a report.
                    if (null != bidListener && loadType == InMobiBidding.LOAD_TYPE_BIDDING) {
                        setLoadType(InMobiBidding.LOAD_TYPE_CACHE_HANDLER);
                        bidListener.onAdFetchFailed(ad, status);
                    }
                }
            });
        } else {
            AdLogUtil.Log().d("inmobi","InMobiInterstitialAd --> null != interstitial ----- loadType = " + loadType);
        }
    }
}
