/*
 * Waits for the banner container to be laid out, then passes its measured width to
 * GameBannerAd.showBanner; GameBannerAd.configureBannerView registers it when the container has no
 * width yet.
 */
package com.transsion.gamead.impl.topon;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.proguard.Logger;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final GameBannerAd owner;
    final ViewGroup container;
    final ATBannerView bannerView;

    BannerPreDrawListener(GameBannerAd owner,
                          ViewGroup container,
                          ATBannerView bannerView) {
        this.owner = owner;
        this.container = container;
        this.bannerView = bannerView;
    }

    @Override
    public boolean onPreDraw() {
        int measuredWidth = container.getMeasuredWidth();
        Logger.logDebug("GAD_Banner", "Get the windows width = " + measuredWidth);
        // A width of zero means layout has not run yet, so the listener stays registered and the
        // frame is still drawn.
        if (measuredWidth <= 0) {
            return true;
        }

        // Pre-draw fires on every frame, so the listener is removed before showing and the banner
        // is added only once.
        container.getViewTreeObserver().removeOnPreDrawListener(this);

        owner.showBanner(bannerView, container, measuredWidth);
        return true;
    }
}
