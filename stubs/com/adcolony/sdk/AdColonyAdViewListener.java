// Stand-in for the AdColony SDK (com.adcolony.sdk): plain test ads, no network.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public void onClicked(AdColonyAdView ad) {
    }

    public void onClosed(AdColonyAdView ad) {
    }

    public void onLeftApplication(AdColonyAdView ad) {
    }

    public void onOpened(AdColonyAdView ad) {
    }

    public void onShow(AdColonyAdView ad) {
    }

    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
