/*
 * Lazily creates one interstitial, reward and banner implementation and caches each, choosing the
 * class by the ad source from AdConfigHelper. Each getter returns its cached object once it is
 * set. The source is therefore read only until the first successful creation, and later changes to
 * it do not switch networks.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.Logger;

/**
 * Creates the ad implementations for the configured ad source
 * (1 = hs, 2 = admob, 3 = top on).
 */
public class AdImplManager {

    private InterstitialAdImpl interstitialImpl;
    private RewardAdImpl rewardImpl;

    /**
     * Created eagerly, so every caller shares the cached implementations below.
     */
    private static final AdImplManager INSTANCE = new AdImplManager();

    private AdImplManager() {}

    public static AdImplManager getInstance() {
        return INSTANCE;
    }

    public InterstitialAdImpl getInterstitialImpl() {
        if (interstitialImpl != null) {
            return interstitialImpl;
        }
        // Source 2 maps to the admob class, 1 to hs and 3 to top on. Any other value matches no
        // case, so the field stays null, null is returned, and the next call reads the source
        // again.
        switch (AdConfigHelper.getAdSource()) {
            case 2:
                Logger.logDebug("GAD_Interstitial", "Create interstitial ad impl by admob.");
                interstitialImpl = new com.transsion.gamead.impl.admob.AdmobInterstitial();
                break;
            case 1:
                Logger.logDebug("GAD_Interstitial", "Create interstitial ad impl by hs.");
                interstitialImpl = new com.transsion.gamead.impl.hs.HsInterstitial();
                break;
            case 3:
                Logger.logDebug("GAD_Interstitial", "Create interstitial ad impl by top on.");
                interstitialImpl = new com.transsion.gamead.impl.topon.TopOnInterstitial();
                break;
        }
        return interstitialImpl;
    }

    public RewardAdImpl getRewardImpl() {
        if (rewardImpl != null) {
            return rewardImpl;
        }
        switch (AdConfigHelper.getAdSource()) {
            case 1:
                Logger.logDebug("GAD_Reward", "Create reward ad impl by hs.");
                rewardImpl = new com.transsion.gamead.impl.hs.HsRewardAd();
                break;
            case 3:
                Logger.logDebug("GAD_Reward", "Create reward ad impl by top on.");
                rewardImpl = new com.transsion.gamead.impl.topon.TopOnRewardAd();
                break;
            case 2:
                Logger.logDebug("GAD_Reward", "Create reward ad impl by admob.");
                rewardImpl = new com.transsion.gamead.impl.admob.AdmobRewardAd();
                break;
        }
        return rewardImpl;
    }

    /**
     * Cached like the other two implementations, though this getter logs nothing when it creates
     * one.
     */
    private BannerAdImpl bannerImpl;

    public BannerAdImpl getBannerImpl() {
        if (bannerImpl != null) {
            return bannerImpl;
        }
        // Uses the same source mapping: 1 gives HsBannerAd, 3 gives TopOnAdaptiveBanner and 2
        // gives the admob BannerAd.
        switch (AdConfigHelper.getAdSource()) {
            case 1:
                bannerImpl = new com.transsion.gamead.impl.hs.HsBannerAd();
                break;
            case 3:
                bannerImpl = new com.transsion.gamead.impl.topon.TopOnAdaptiveBanner();
                break;
            case 2:
                bannerImpl = new com.transsion.gamead.impl.admob.BannerAd();
                break;
        }
        return bannerImpl;
    }

}
