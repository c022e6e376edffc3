// Stand-in for the Vungle SDK 6.x (com.vungle.warren): plain test ads, no network.
package com.vungle.warren;

public class BannerAdConfig {
    private AdConfig.AdSize adSize;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }

    public void setMuted(boolean muted) {
    }
}
