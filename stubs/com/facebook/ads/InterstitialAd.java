// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;

/**
 * Context ignored here; Audience Network builds the ad with it.
 */
public class InterstitialAd extends TestAds {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public Ad.LoadConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return new Ad.LoadConfigBuilder<>();
    }

    public boolean show() {
        InterstitialAdListener l = (InterstitialAdListener) listener;
        return showDialog(() -> l.onInterstitialDisplayed(this), () -> l.onInterstitialDismissed(this));
    }
}
