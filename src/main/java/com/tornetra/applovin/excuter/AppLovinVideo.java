/*
 * Shows an AppLovin rewarded video through the BaseVideo lifecycle. initVideo starts the SDK and
 * creates an incentivized interstitial for the network's zone id, onVideoStartLoad preloads into
 * that object, and onVideoShow plays it, reporting impression, close, click and reward. Unlike the
 * banner and interstitial, no loaded ad is kept here; readiness is asked of the incentivized
 * interstitial itself. Loads requested before the SDK init callback are parked in waitingForLoad
 * and replayed from that callback.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

import java.util.Map;

public class AppLovinVideo extends BaseVideo {

    /**
     * This is the only handle on the SDK after initVideo, because the SDK itself is held in a
     * local and not kept.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;

    private boolean sdkInitialized = false;
    private boolean waitingForLoad = false;

    public AppLovinVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // With this null, isLoaded is false, a later show only reports an error, and a later load
        // just returns.
        incentivizedAd = null;
        AdLogUtil.Log().d("applovin_log", "destroyAd " + getLogString());
    }


    @Override
    protected void initVideo() {
        Context ctx = null;
        if (mContext != null && mContext.get() != null) ctx = mContext.get();
        // The held context is only checked here; the SDK is started with the context from
        // CoreUtil.
        if (ctx == null) return;
        // With no network, nothing is created and sdkInitialized stays false, so every load is
        // parked.
        if (mNetwork != null) {
            long time = System.currentTimeMillis();
            AppLovinSdk sdk = ExistsCheck.initAppLovin(CoreUtil.getContext(), mNetwork.getApplicationId(),  configuration -> {
                AdLogUtil.Log().d("applovin_log", "video onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - time));
                sdkInitialized = true;

                if (waitingForLoad) {
                    onVideoStartLoad();
                }
            });

            if (sdk == null) return;
            incentivizedAd = AppLovinIncentivizedInterstitial.create(mNetwork.getCodeSeatId(), sdk);
        }
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's preload state, not from the adLoaded report.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }


    @Override
    protected void onVideoShow(Activity activity) {
        if (isLoaded()) {
            incentivizedAd.show(activity, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    AdLogUtil.Log().d("applovin_log", "userRewardVerified " + getLogString());
                    // The reward is reported only from verified validation; over-quota and
                    // rejected results are ignored.
                    onReward();
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                    // Validation failures are only logged, and none reaches the base class. Codes
                    // other than the four checked here are dropped silently.
                    if (errorCode == AppLovinErrorCodes.INCENTIVIZED_USER_CLOSED_VIDEO) {
                        AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_USER_CLOSED_VIDEO");
                    } else if (errorCode == AppLovinErrorCodes.INCENTIVIZED_SERVER_TIMEOUT || errorCode == AppLovinErrorCodes.INCENTIVIZED_UNKNOWN_SERVER_ERROR) {
                        AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_SERVER_TIMEOUT or INCENTIVIZED_UNKNOWN_SERVER_ERROR");
                    } else if (errorCode == AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED) {//Indicates that the developer called for a rewarded video before one was available.
                        AdLogUtil.Log().d("applovin_log", "validationRequestFailed INCENTIVIZED_NO_AD_PRELOADED");
                    }
                }
            }, new AppLovinAdVideoPlaybackListener() {
                // Playback start and end are not reported.
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    adClosed();
                }
            }, ad -> adClicked(null));
        } else {
            // Reached when initVideo created nothing or no preload has completed.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("applovin_log", "onVideoShow,incentivizedInterstitial is null or not preloaded");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        AdLogUtil.Log().d("applovin_log", "onVideoStartLoad isInit " + sdkInitialized + " isWaitingLoad " + waitingForLoad);
        // The parked load is replayed from the init callback; a call after init preloads directly.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        waitingForLoad = false;
        // waitingForLoad was cleared first, so with no incentivized ad the request is dropped
        // without reporting failure.
        if (incentivizedAd == null) return;
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                // The ad itself is not stored; show uses whatever the incentivized interstitial
                // preloaded.
                adLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd i = " + errorCode + getLogString());
                // The SDK error code is kept as the TAdErrorCode code.
                adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinVideo --> failedToReceiveAd"));
            }
        });

    }
}
