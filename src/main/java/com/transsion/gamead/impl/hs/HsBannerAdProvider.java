/*
 * Supplies banner ads to AbstractBannerAd by creating a TBannerView that spans the parent's width
 * and wraps its content height. createView() must run first, since it builds the view, sets its
 * unit id and attaches an HsBannerEventListener through the request body. load() and release() act
 * on that view and are no-ops when none exists.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.view.ViewGroup;

import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.gamead.impl.AbstractBannerAd;
import com.transsion.gamead.proguard.Logger;

public class HsBannerAdProvider extends AbstractBannerAd {

    private TBannerView bannerView;

    @Override
    protected void load() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    @Override
    protected void release() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView.removeAllViews();
            // Clearing the field makes later load() and release() calls no-ops until createView()
            // builds a new view.
            bannerView = null;
        }
    }

    @Override
    protected ViewGroup createView(Activity activity) {
        // Each call replaces the view and attaches a new event listener.
        bannerView = new TBannerView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setAdSize(0);
        String unitId = getAdUnitId();
        bannerView.setAdUnitId(unitId);
        Logger.logDebug("GAD_Banner", "Get the banner unit id by hs = " + unitId);
        // The event listener receives this provider, so SDK callbacks are forwarded to its notify
        // methods.
        TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(new HsBannerEventListener(this))
                .build();
        bannerView.setRequestBody(adRequestBody);
        return bannerView;
    }
}
