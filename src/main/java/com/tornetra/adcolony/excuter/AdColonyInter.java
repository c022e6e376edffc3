/*
 * Wraps an AdColony interstitial as a BaseInterstitial. initInterstitial configures the SDK
 * through ExistsCheck and prepares the options and listener that onInterstitialStartLoad later
 * passes to requestInterstitial, so it has to run before any load. The listener stores the filled
 * ad and reports clicks, closes, opens (as impressions) and load results to the base class.
 * isLoaded and onInterstitialShow read that stored ad, and destroyAd releases it.
 */
package com.tornetra.adcolony.excuter;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdColonyInter extends BaseInterstitial {
    /**
     * Set only by a filled request; null before a fill and after destroyAd.
     */
    private AdColonyInterstitial interstitialAd;
    private AdColonyAdOptions adOptions;
    private AdColonyInterstitialListener interstitialListener;


    public AdColonyInter(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clearing the reference after destroy makes isLoaded return false, and a later show
        // reports ERROR_AD_IS_NULL instead of using a released ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected void initInterstitial() {
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        // Failure is reported through adFailedToLoad, and the options and listener are not built.
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyInter", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        AdLogUtil.Log().d("AdColonyInter", "initInterstitial ");
        adOptions = new AdColonyAdOptions();
        interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onClicked(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onClicked ");
                super.onClicked(ad);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onClosed ");
                super.onClosed(ad);
                adClosed();
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Only logged; expiry is instead detected when isLoaded checks isExpired.
                AdLogUtil.Log().d("AdColonyInter", "onExpiring ");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onOpened ");
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                AdLogUtil.Log().d("AdColonyInter", "onRequestFilled ");
                interstitialAd = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyInter", "onRequestNotFilled ");
                adFailedToLoad(new TAdErrorCode(1, "adColony interstitial load fail"));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // A filled ad counts as loaded only until the SDK marks it expired: an ad stored on fill
        // reads false here once isExpired turns true.
        return interstitialAd != null && !interstitialAd.isExpired();
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        AdLogUtil.Log().d("AdColonyInter", "onInterstitialShow");
        // The activity argument is not passed on; the SDK ad shows itself.
        if (interstitialAd != null) {
            interstitialAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("AdColonyInter", "onInterstitialShow show error,ad is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        AdLogUtil.Log().d("AdColonyInter", "onInterstitialStartLoad placementId " + getPlacementId());
        // Uses the options and listener built in initInterstitial, and each fill or no-fill
        // arrives through that listener.
        AdColony.requestInterstitial(getPlacementId(), interstitialListener, adOptions);
    }

}
