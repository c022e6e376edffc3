/*
 * Banner callback that adds opened, closed and impression events to the load callbacks.
 */
package com.transsion.gamead;

public interface GameAdBannerListener extends GameAdLoadListener {

    void onAdOpened();

    void onAdClosed();

    void onAdImpression();
}
