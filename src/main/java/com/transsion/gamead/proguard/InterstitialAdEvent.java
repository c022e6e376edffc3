/*
 * Ad event for interstitial ads that adds the target type and the given source name to AdEvent's
 * fields.
 */
package com.transsion.gamead.proguard;

public class InterstitialAdEvent extends AdEvent {

    public InterstitialAdEvent(String sourceName) {
        params.putString("target", "interstitial");
        params.putString("value", sourceName);
    }

}
