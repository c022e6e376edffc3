// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends TestAds {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public Ad.LoadConfigBuilder<RewardedVideoAdListener> buildLoadAdConfig() {
        return new Ad.LoadConfigBuilder<>();
    }

    /** Close gives the completed reward, then closed. */
    public boolean show() {
        RewardedVideoAdListener l = (RewardedVideoAdListener) listener;
        return showDialog(() -> { }, () -> {
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
    }
}
