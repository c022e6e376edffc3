// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

import com.zenvedor.screwlogic.host.ads.TestAd;

/** A filled full-screen ad: show puts up the plain dialog over the app's context; Close gives the reward, then closed. */
public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean show() {
        AdColonyInterstitialListener shown = listener;
        if (shown == null) {
            return false;
        }
        TestAd.show(AdColony.app, () -> shown.onClicked(this), () -> {
            if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward());
            shown.onClosed(this);
        });
        shown.onOpened(this);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
