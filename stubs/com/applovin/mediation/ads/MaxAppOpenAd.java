// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.ads;

import com.applovin.sdk.AppLovinSdk;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, AppLovinSdk sdk) {
        super(adUnitId, null);
    }
}
