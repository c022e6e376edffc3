// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public void onClicked(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
