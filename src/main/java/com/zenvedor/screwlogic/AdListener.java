package com.zenvedor.screwlogic;

/**
 * The ad callbacks the activity makes to the game; the game implements it (from Unity, as an
 * AndroidJavaProxy) and passes it to ShowInterAd, ShowRvAd and ShowBanner.
 */
public interface AdListener {

    void onShow(String placement);

    void onShowFailed(String placement, int errorCode, String errorMessage);

    void onClose(String placement);

    void onClick(String placement);

    void onAdImpression(String placement);

    void onUserEarnedReward(String placement);

    void onBannerLoaded();

    void onBannerOpened();

    void onBannerFailedToLoad(int errorCode, String errorMessage);
}
