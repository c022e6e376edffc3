/*
 * Adapts an AppLovin MAX interstitial to the BaseInterstitial lifecycle. initInterstitial builds
 * the MaxInterstitialAd and a listener that maps SDK callbacks to base-class events.
 * onInterstitialStartLoad loads the ad once ExistsCheck.initAdSource reports the SDK ready, and
 * isLoaded and onInterstitialShow both depend on the SDK's isReady. destroyAd detaches the
 * listener and destroys the ad; the interstitialAd field is the state that every one of these
 * steps checks.
 */
package com.tornetra.max.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxInterstitial extends BaseInterstitial {

    /**
     * Null until initInterstitial succeeds and again after destroyAd; every method that uses it
     * checks it first.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener adListener;

    public MaxInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Base teardown runs first, then the listener is detached before destroy so the SDK cannot
        // call back into a torn-down wrapper.
        adListener = null;
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    @Override
    protected void initInterstitial() {
        Context context = null;
        if (mContext != null && mContext.get() != null)
            context = mContext.get();
        // Besides the context, ids and SDK instance, this requires a main activity from
        // LifecycleUtil, because the ad is bound to that activity when it is created.
        if (context != null && LifecycleUtil.getMainActivity() != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
            interstitialAd = new MaxInterstitialAd(mNetwork.getCodeSeatId(), Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())), LifecycleUtil.getMainActivity());
            adListener = new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if (maxAd != null) {
                        try {
                            // A revenue of 0.01 gives a logged price of 0.01 × 100 × 1000 = 1000,
                            // and setEcpmPrice receives 100000; a non-positive revenue leaves the
                            // price untouched.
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
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    if (maxError != null) {
                        // The SDK error code is forwarded; with no error object, the generic
                        // load-failure code is used.
                        adFailedToLoad(new TAdErrorCode(maxError.getCode(), "Max Ads failed to load ad with error message: " + maxError.getMessage()));
                        AdLogUtil.Log().d("max_log", "Max onError max code：" + maxError.getCode() + "，message：" + maxError.getMessage());
                    } else {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                    // Show failures are routed to onAdShowError, falling back to
                    // MAX_AD_SHOW_FAILED_CODE when there is no SDK error.
                    if (maxError != null)
                        onAdShowError(new TAdErrorCode(maxError.getCode(), "MaxAd --> onAdDisplayFailed"));
                    else
                        onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE, "MaxAd --> onAdDisplayFailed"));
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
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
            };
            interstitialAd.setListener(adListener);
        } else {
            // A missing precondition is reported at init as MAX_AD_INIT_FAILED_CODE.
            // interstitialAd stays null, so a later start-load also fails, with the null-ad
            // message.
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_INIT_FAILED_CODE, "Max Ads failed to load ad error with params == null"));
        }
    }

    @Override
    public boolean isLoaded() {
        // True only when an ad object exists and the SDK reports it ready; false before init and
        // after destroyAd.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // Readiness is checked again here; when the ad is not ready, a show error is raised
        // instead of calling showAd.
        if (interstitialAd != null && interstitialAd.isReady())
            interstitialAd.showAd();
        else {
            onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE, "Max Ads failed to show"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        long startTime = System.currentTimeMillis();
        // The load starts only inside the SDK-initialized callback, and the elapsed wait is
        // logged.
        ExistsCheck.initAdSource((configuration -> {
            AdLogUtil.Log().d("max_log", "interstitial onSdkInitialized time:" + (System.currentTimeMillis() - startTime));
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            } else {
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad error with interstitialAd == null"));
            }
        }));
    }
}
