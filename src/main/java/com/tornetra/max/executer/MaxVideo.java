/*
 * Wraps an AppLovin MAX rewarded ad in the BaseVideo lifecycle. initVideo builds the MaxRewardedAd
 * and a listener that turns each SDK callback into the matching base-class event: loaded, failed,
 * impression, click, close, show error and reward. onVideoStartLoad then waits for
 * ExistsCheck.initAdSource before calling loadAd, and onVideoShow displays the ad. rewardedAd and
 * adListener are shared by these methods, so initVideo must run before loading or showing, and
 * destroyAd detaches and releases both.
 */
package com.tornetra.max.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.max.check.ExistsCheck;

import java.util.Objects;

public class MaxVideo extends BaseVideo {

    private MaxRewardedAdListener adListener;
    private MaxRewardedAd rewardedAd;

    public MaxVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first; the listener is then detached before destroy, so no SDK
        // callback reaches this object after release.
        super.destroyAd();
        adListener = null;
        if (null != rewardedAd) {
            rewardedAd.setListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        AdLogUtil.Log().d("max_log","destroy"+getLogString());
    }

    @Override
    protected void initVideo() {
        Context context = null;
        if (mContext != null && mContext.get() != null) {
            context = mContext.get();
        }
        // All of these must hold: a live context, a main activity, a non-empty seat id and
        // application id, and an SDK instance for that application id. If any fails, no ad object
        // is created and the init failure in the else branch is reported.
        if (context != null && LifecycleUtil.getMainActivity() != null && mNetwork != null
                && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && !TextUtils.isEmpty(mNetwork.getApplicationId())
                && ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId()) != null) {
            // The ad is bound to the main activity from LifecycleUtil, not to any activity passed
            // later to onVideoShow. requireNonNull throws NullPointerException if this second SDK
            // lookup gives null.
            rewardedAd = MaxRewardedAd.getInstance(mNetwork.getCodeSeatId(),
                    Objects.requireNonNull(ExistsCheck.getAppLovinSdk(context, mNetwork.getApplicationId())),
                    LifecycleUtil.getMainActivity());
            adListener = new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // A null ad is treated as a load failure with the generic MAX load code.
                    if (ad!=null){
                        try {
                            // revenue scaled to an eCPM price
                            double ecpm = ad.getRevenue()*100.0 * 1000.0;
                            // Example: revenue 0.002 gives ecpm 0.002 × 100 × 1000 = 200, and
                            // setEcpmPrice receives 200 × 100 = 20000, while the log shows 200.
                            // Zero or negative revenue leaves the price untouched.
                            if (ecpm >0){
                                setEcpmPrice(ecpm*100.0);
                            }
                            AdLogUtil.Log().d("max_log","onAdLoad，max price:"+ecpm);
                        }catch (Exception e){
                            AdLogUtil.Log().d("max_log",Log.getStackTraceString(e));
                        }
                        // This sits outside the try, so an exception while pricing still lets the
                        // load be reported.
                        adLoaded();
                    }
                    else {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE,
                                "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // The SDK's error code is passed through; without an error object the generic
                    // MAX load code is used.
                    if (error != null) {
                        adFailedToLoad(new TAdErrorCode(error.getCode(),
                                "Max Ads failed to load ad with error message: " + error.getMessage()));
                        AdLogUtil.Log().d("max_log","Max onError max code："+error.getCode()+"，message："+error.getMessage());
                    } else {
                        adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE,
                                "Max Ads failed to load ad with error "));
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    adImpression(null);
                    AdLogUtil.Log().d("max_log","Max Ads onAdShowed");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    adClicked(null);
                    AdLogUtil.Log().d("max_log","Max Ads onAdClick");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    adClosed();
                    AdLogUtil.Log().d("max_log","Max Ads onAdDismissed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdLogUtil.Log().d("max_log","MaxAd --> onAdDisplayFailed");
                    // The SDK's code is used when present, otherwise the generic MAX show-failure
                    // code.
                    if (maxError!=null){
                        onAdShowError(new TAdErrorCode(maxError.getCode(),"MaxAd --> onAdDisplayFailed"));
                    }else {
                        onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE,"MaxAd --> onAdDisplayFailed"));
                    }
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // The reward is reported only from this callback; the video start and
                    // completion callbacks below do nothing.
                    onReward();
                    AdLogUtil.Log().d("max_log","Max Ads onUserEarnedReward");
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                }
            };
            // Without this, loadAd would run but no result would reach the base class.
            rewardedAd.setListener(adListener);
        } else {
            // Reached when any precondition above fails, though the message names only mNetwork.
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_INIT_FAILED_CODE, "Max Ads failed to load ad error with mNetwork == null"));
        }
    }


    @Override
    public boolean isLoaded() {
        // False before initVideo succeeds and after destroyAd, because rewardedAd is null then.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    protected void onVideoShow(Activity activity) {
        if (rewardedAd != null) {
            // The activity argument is not used; the SDK shows the ad on the activity given at
            // creation.
            rewardedAd.showAd();
        } else {
            onAdShowError(new TAdErrorCode(TAdErrorCode.MAX_AD_SHOW_FAILED_CODE,"MAX Ads failed to show, rewardedAd is null"));
            AdLogUtil.Log().d("max_log", "Max Ads failed to show, pageRewardedAd is null");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        // Loading waits for ExistsCheck.initAdSource to call back; the configuration argument is
        // ignored.
        ExistsCheck.initAdSource(configuration -> {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
            else {
                // Reached when initVideo took its failure branch or destroyAd has already run.
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.MAX_AD_LOAD_FAILED_CODE, "Max Ads failed to load ad error with rewardedAd == null"));
            }
        });
    }
}
