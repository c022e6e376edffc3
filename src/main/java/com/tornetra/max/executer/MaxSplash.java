/*
 * Runs an AppLovin MAX app-open ad as a splash under BaseSplash. getSplash creates the
 * MaxAppOpenAd, attaches a listener that maps SDK callbacks to base-class events, and returns an
 * empty placeholder View. onSplashStartLoad loads the ad after ExistsCheck.initAdSource signals
 * that the SDK is ready, and onSplashShow shows it only when the SDK reports it ready. destroyAd
 * detaches the listener and destroys the ad. getSplash must have run before loading or showing can
 * do anything.
 */
package com.tornetra.max.executer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;
import com.transsion.core.CoreUtil;

import java.util.Objects;

public class MaxSplash extends BaseSplash {

    /**
     * Created in getSplash; null before that, when the preconditions fail on the first call, and
     * after destroyAd.
     */
    private MaxAppOpenAd appOpenAd;
    private MaxAdListener adListener;

    public MaxSplash(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The listener is cleared and detached before destroy so no callback reaches this wrapper
        // after teardown.
        adListener = null;
        if (appOpenAd != null) {
            appOpenAd.setListener(null);
            appOpenAd.destroy();
            appOpenAd = null;
        }
        AdLogUtil.Log().d("max_log", "destroy" + getLogString());
    }

    @Override
    protected View getSplash() {
        AdLogUtil.Log().d("max_log", "onSplashLoad");
        Context context = null;
        if (mContext != null && mContext.get() != null)
            context = mContext.get();
        // Requires a live context, a non-empty ad unit id and application id, and an SDK instance
        // from ExistsCheck. Each call that passes these checks builds a fresh ad and listener.
        if (context != null && mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && !TextUtils.isEmpty(mNetwork.getApplicationId()) && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
            appOpenAd = new MaxAppOpenAd(mNetwork.getCodeSeatId(), Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())));
            adListener = new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    if (ad != null) {
                        try {
                            // A revenue of 0.005 gives a logged price of 500, and setEcpmPrice
                            // receives 50000; a zero or negative revenue leaves the price unset.
                            double price = ad.getRevenue() * 100 * 1000;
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
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    if (error != null) {
                        // The SDK code is forwarded; without an error object, the generic
                        // load-failure code is used.
                        adFailedToLoad(new TAdErrorCode(error.getCode(), "Max Ads failed to load ad with error message: " + error.getMessage()));
                        AdLogUtil.Log().d("max_log", "Max onError max code：" + error.getCode() + "，message：" + error.getMessage());
                    } else {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    adClicked(null);
                    AdLogUtil.Log().d("max_log", "Max Ads onAdClick");
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    AdLogUtil.Log().d("max_log", "MaxAd --> onAdDisplayFailed");
                    // Show failures go to onAdShowError with the SDK code, or with
                    // MAX_AD_SHOW_FAILED_CODE when no error is given.
                    if (error != null)
                        onAdShowError(new TAdErrorCode(error.getCode(), "MaxAd --> onAdDisplayFailed"));
                    else
                        onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE, "MaxAd --> onAdDisplayFailed"));
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    adImpression(null);
                    AdLogUtil.Log().d("max_log", "Max Ads onAdShowed");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    adClosed();
                    AdLogUtil.Log().d("max_log", "Max Ads onAdDismissed");
                }
            };
            appOpenAd.setListener(adListener);

            // The returned View is empty, and the ad itself appears through showAd in
            // onSplashShow. With no CoreUtil context the result is null, even though the ad and
            // listener are already set up.
            if (CoreUtil.getContext() != null) {
                return new View(CoreUtil.getContext().getApplicationContext());
            } else {
                return null;
            }
        } else {
            // Missing preconditions are reported as an init failure, and appOpenAd is not assigned
            // on this path.
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_INIT_FAILED_CODE, "Max Ads failed to load ad error with mNetwork == null"));
            return null;
        }
    }

    @Override
    protected void onSplashShow() {
        // Readiness is checked again; if the ad is not ready, a show error is raised instead.
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd();
        } else {
            onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE, "Max Ads failed to show"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show");
        }
    }

    @Override
    protected void onSplashStartLoad() {
        // The load is deferred to the SDK-initialized callback, and a null appOpenAd at that point
        // is reported as a load failure.
        ExistsCheck.initAdSource((configuration -> {
            if (appOpenAd != null) {
                appOpenAd.loadAd();
            } else {
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad error with rewardedAd == null"));
            }
        }));
    }
}
