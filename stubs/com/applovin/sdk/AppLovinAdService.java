// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.sdk;

/** Answers a load with an ad on the main thread; an empty zone id fails. */
public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        TestAds.post(() -> listener.adReceived(new AppLovinAd()));
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        TestAds.post(() -> {
            if (zoneId == null || zoneId.isEmpty()) listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            else listener.adReceived(new AppLovinAd());
        });
    }
}
