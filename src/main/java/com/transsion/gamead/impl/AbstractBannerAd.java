/*
 * Base class for banner ads. It turns load, impression, click and close events into a tracker
 * record, then passes each event to the current listener. Subclasses supply load, release and view
 * creation, and call the notify methods as their ad network reports events. In every notify method
 * the tracker runs before the listener.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.BannerAdEvent;

public abstract class AbstractBannerAd implements AdBase {

    /**
     * Starts from the configured banner unit id; getAdUnitId replaces an empty value later.
     */
    protected String adUnitId = AdUnitConfig.getBannerUnitId();

    protected GameAdBannerListener listener;

    // 数据跟踪
    protected BannerAdEvent tracker = new BannerAdEvent(adUnitId);

    protected abstract void load();

    protected abstract void release();

    protected abstract ViewGroup createView(Activity activity);

    public void notifyLoaded() {
        tracker.markLoad(true).track();
        // Read once into a local so that a listener cleared on another thread between the null
        // check and the call cannot cause a null call. The assignment compiles only because a
        // GameAdBannerListener is a GameAdLoadListener.
        GameAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void notifyLoadFailed(int code, String reason) {
        tracker.markLoad(false).track();
        GameAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailedToLoad(code, reason);
        }
    }

    public void notifyImpression(boolean success) {
        // Only a successful impression is recorded as a show, but the listener hears of every
        // impression.
        if (success) {
            tracker.markShow(true).track();
        }
        GameAdBannerListener listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    // click
    public void notifyOpened() {
        tracker.markClick().track();
        GameAdBannerListener listener = this.listener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    public void notifyClosed() {
        tracker.markClose().track();
        GameAdBannerListener listener = this.listener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    protected String getAdUnitId() {
        // Falls back to the unit id held by AdInitializer when the configured one is null or
        // empty, and keeps it in the field for later calls.
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = AdInitializer.get().bannerUnitId;
        }
        return adUnitId;
    }
}
