/*
 * Adapts the ad SDK's InterstitialAd to the BaseInterstitial lifecycle. initInterstitial must run
 * first: it creates the ad and one listener that forwards close, load, error, click and impression
 * callbacks to the base class. onInterstitialStartLoad then posts to PltatformUtil.handler,
 * initializes the SDK through ExistsCheck.initFan and loads the ad, attaching the bid payload when
 * present and clearing it afterwards. The show, loaded and expiry checks read the SDK object, and
 * destroyAd releases it so a later initInterstitial can build a new one.
 */
package com.tornetra.fblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.tornetra.fblibrary.excuter.util.PltatformUtil;
import com.transsion.core.CoreUtil;

public class FanInterstitial extends BaseInterstitial {
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialAdListener;

    public FanInterstitial(Context context, Network network) {
        super(context, network);
    }

    private void loadAdDirect() {
        super.loadAd();
    }

    @Override
    public void loadAd() {
        loadAdDirect();
    }

    @Override
    protected void onInterstitialStartLoad() {
        // Nothing is requested when the ad is already loaded; in that case neither branch runs, so
        // no load or failure callback follows.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            post(PltatformUtil.handler, new Runnable() {
                @Override
                public void run() {
                    try {
                        long startTime = System.currentTimeMillis();
                        ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                                AdLogUtil.Log().d("FanInterstitial", "onInitialized " + (System.currentTimeMillis() - startTime));
                                // The ad and network are checked again because initialization
                                // completes later, and destroyAd may have cleared the ad in
                                // between.
                                if (initResult != null && initResult.isSuccess() && interstitialAd != null && mNetwork != null) {
                                    String payload = (mNetwork!=null && mNetwork.getBidInfo()!=null) ? mNetwork.getBidInfo().getPayload() : null;
                                    if (TextUtils.isEmpty(payload)) {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                                    } else {
                                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).withBid(mNetwork.getBidInfo().getPayload()).build());
                                        // Clearing the bid info means the payload goes with only
                                        // this load; the next load without new bid info is a plain
                                        // one.
                                        mNetwork.setBidInfo(null);
                                    }
                                } else {
                                    adFailedToLoad(TAdErrorCode.FAN_INIT_ERROR);
                                }
                            }
                        });


                    } catch (Exception e) {
                        AdLogUtil.Log().e("FanInterstitial", "onInterstitialStartLoad "+ Log.getStackTraceString(e));
                    }
                }
            });
        } else if (interstitialAd == null) {
            // This branch is reached only when initInterstitial has not created an ad, for example
            // because mNetwork was null.
            adFailedToLoad(TAdErrorCode.AD_FILL_OBJECT_EMPTY);
        }
    }

    @Override
    protected void initInterstitial() {
        // The ad is created only once and only when there is a network; a second call keeps the
        // existing ad and listener.
        if (null == interstitialAd && mNetwork != null) {
            interstitialAd = new InterstitialAd(CoreUtil.getContext(), mNetwork.getCodeSeatId());
            interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Display is only logged; the impression is reported from onLoggingImpression.
                    AdLogUtil.Log().d("FanInterstitial", "interstitial ad show"+getLogString());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial close"+getLogString());
                    adClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdLogUtil.Log().w("FanInterstitial", "interstitial is error, " +
                            "error code is "+adError.getErrorCode()+", error msg is "+adError.getErrorMessage()+getLogString());
                    // The SDK error code and message are wrapped in a TAdErrorCode for the base
                    // failure path.
                    adFailedToLoad(new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial is Loaded"+getLogString());
                    adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("FanInterstitial", "interstitial is click"+getLogString());
                    adClicked(null);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    adImpression(null);
                }


            };
        }
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            // Showing with no ad reports ERROR_AD_IS_NULL to the base class.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("FanInterstitial", "onInterstitialShow show error,mInterstitialAd is null");
        }
    }

    @Override
    public boolean isExpired() {
        if (interstitialAd != null) {
            // The ad counts as expired when the SDK invalidates it or the base expiry rule
            // applies.
            return interstitialAd.isAdInvalidated() || super.isExpired();
        }
        return super.isExpired();
    }

    @Override
    public boolean isLoaded() {
        // Loaded state comes from the SDK, so this is false after destroyAd has cleared the ad.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The base teardown runs first; then the SDK ad is destroyed and nulled, so isLoaded
        // returns false and a later initInterstitial builds a new ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogUtil.Log().d("FanInterstitial", "destroyAd "+getLogString());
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
