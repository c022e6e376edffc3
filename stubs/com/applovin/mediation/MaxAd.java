// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final MaxNativeAd nativeAd;

    public MaxAd(MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public double getRevenue() {
        return 0.001;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
