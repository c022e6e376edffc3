/*
 * Wraps an AdColony interstitial used as a rewarded video behind BaseVideo. initVideo configures
 * the SDK through ExistsCheck, registers a reward listener with AdColony and builds the options
 * and listener that onVideoStartLoad passes to requestInterstitial, so it has to run before
 * loading. The listener stores the filled ad and forwards clicks, closes, opens (as impressions)
 * and load results to the base class. Rewards arrive separately, through the SDK-level reward
 * listener. isLoaded and onVideoShow check the stored ad for expiry, and destroyAd releases it.
 */
package com.tornetra.adcolony.excuter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdColonyVideo extends BaseVideo {

    /**
     * Set only on fill; cleared by destroyAd.
     */
    private AdColonyInterstitial videoAd;
    private AdColonyInterstitialListener videoListener;
    private AdColonyAdOptions adOptions;


    public AdColonyVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    protected void initVideo() {
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyVideo", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        AdLogUtil.Log().d("AdColonyVideo", "initVideo ");
        adOptions = new AdColonyAdOptions();
        // setRewardListener is a static AdColony call, not tied to this request, and each reward
        // it delivers is forwarded to this wrapper's onReward.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                AdLogUtil.Log().d("AdColonyVideo", "onReward ");
                // The qualified call reaches BaseVideo's onReward, not this anonymous listener's
                // own onReward method, which takes a reward argument.
                AdColonyVideo.this.onReward();
            }
        });
        videoListener = new AdColonyInterstitialListener() {
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onClicked ");
                super.onClicked(ad);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onClosed ");
                super.onClosed(ad);
                adClosed();
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Only logged; isLoaded and onVideoShow catch expiry through isExpired.
                AdLogUtil.Log().d("AdColonyVideo", "onExpiring ");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onOpened ");
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyVideo", "onRequestFilled ");
                videoAd = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyVideo", "onRequestNotFilled ");
                adFailedToLoad(new TAdErrorCode(1, "Adcolony video load wrong"));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        return videoAd != null && !videoAd.isExpired();
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Showing needs a stored ad that has not expired and a non-null activity, although the
        // activity itself is not passed to show; if any condition fails, the error is reported as
        // ERROR_AD_IS_NULL.
        if (videoAd != null && !videoAd.isExpired() && activity != null) {
            videoAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("AdColonyVideo", "onVideoShow show error,ad is null or activity is null");
        }
    }

    @Override
    protected void onVideoStartLoad() {
        AdLogUtil.Log().d("AdColonyVideo", "onVideoStartLoad placementId " + getPlacementId());
        // An exception from the request becomes a load failure carrying the exception message, so
        // the base class still gets a result.
        try {
            AdColony.requestInterstitial(getPlacementId(), videoListener, adOptions);
        } catch (Exception e) {
            AdLogUtil.Log().e("AdColonyVideo", "onVideoStartLoad " + Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(1, e.getMessage()));
        }
    }
}
