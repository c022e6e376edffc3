// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.TestAds;

import java.util.HashMap;

/** A rewarded ad: preload answers on the main thread (an empty zone id fails); Close verifies the reward, then hides. */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        TestAds.post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            } else {
                ad = new AppLovinAd();
                listener.adReceived(ad);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            rewardListener.validationRequestFailed(null, AppLovinErrorCodes.INCENTIVIZED_NO_AD_PRELOADED);
            return;
        }
        ad = null;
        // The stub never calls playbackListener and gives the reward on Close with an empty map,
        // while the AppLovin SDK reports video start and end to playbackListener.
        TestAds.show(activity, () -> displayListener.adDisplayed(shown), () -> clickListener.adClicked(shown), () -> {
            rewardListener.userRewardVerified(shown, new HashMap<>());
            displayListener.adHidden(shown);
        });
    }
}
