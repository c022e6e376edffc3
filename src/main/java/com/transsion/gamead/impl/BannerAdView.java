/*
 * FrameLayout that hosts a banner produced by an AbstractBannerAd delegate. load drops any
 * previous banner view and asks the delegate for a fresh view built for the activity. It then
 * reports the show intent to the tracker and either starts the delegate's load or, without an ad
 * unit id, reports failure to the listener. close releases the delegate and removes its view.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.Logger;

public class BannerAdView extends FrameLayout {
    private Activity activity;
    private ViewGroup container;
    private AdBase delegate;

    /**
     * Without a delegate, load only logs an error and close does nothing.
     */
    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AdBase delegate, Activity activity) {
        super(context);
        this.delegate = delegate;
        this.activity = activity;
    }

    public void close() {
        Logger.logDebug("GAD_Banner", "User request close banner ad.");
        if (delegate != null) {
            ((AbstractBannerAd) delegate).release();
            removeView(container);
            container = null;
        }
    }

    public void load() {
        if (delegate == null) {
            Logger.logError("GAD_Banner", "You need to create ad view first.");
            return;
        }
        Logger.logDebug("GAD_Banner", "User request load ad.");
        if (delegate != null) {
            if (container != null) {
                Logger.logDebug("GAD_Banner", "Clean old banner view.");
                if (delegate != null) {
                    ((AbstractBannerAd) delegate).release();
                    removeView(container);
                    container = null;
                }
            }
            container = ((AbstractBannerAd) delegate).createView(activity);
            addView(container);
            AbstractBannerAd delegate = (AbstractBannerAd) this.delegate;
            if (delegate.tracker != null) {
                Logger.logVerbose("GAD_Banner", "Report user want show.");
                delegate.tracker.markUserShow().track();
            }
            // This is checked only after the new view is added and the show is tracked, so with no
            // unit id the view stays added and the failure is reported with code -1.
            if (TextUtils.isEmpty(delegate.adUnitId)) {
                Logger.logError("GAD_Banner", "Can not get banner ad unit. Please check or try it later.");
                if (delegate.listener != null) {
                    delegate.listener.onAdFailedToLoad(-1, "Banner ad unit is not set.");
                }
            } else {
                delegate.load();
            }
        }
    }

    public void setListener(GameAdBannerListener listener) {
        ((AbstractBannerAd) delegate).listener = listener;
    }
}
