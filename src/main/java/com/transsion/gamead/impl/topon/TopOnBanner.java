/*
 * Gives AbstractBannerAd a TopOn banner view. createView builds the view for the configured unit
 * at full width and wrapped height and connects a BannerListener that reports back to this object.
 * load asks that view for an ad, and release destroys it and drops the reference.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.impl.AbstractBannerAd;
import com.transsion.gamead.proguard.Logger;

public class TopOnBanner extends AbstractBannerAd {

    private ATBannerView bannerView;

    @Override
    protected ViewGroup createView(Activity activity) {

        try {
            bannerView = new ATBannerView(activity);
            String unitId = getAdUnitId();
            bannerView.setPlacementId(unitId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(layoutParams);
            Logger.logDebug("GAD_Banner", "Create new top on banner view. The ad unit id = " + unitId);
            bannerView.setBannerAdListener(new BannerListener(this));
        } catch (Exception e) {
            Logger.logError("GAD_Banner", "You need to wait to sdk init complete!");
            notifyLoadFailed(-10, "You need to wait to sdk init complete!");
        }

        return bannerView;
    }

    @Override
    protected void load() {
        Logger.logDebug("GAD_Banner", "Load banner ad by top on.");
        // Does nothing when createView never built a view.
        if (null != bannerView) bannerView.loadAd();
    }

    @Override
    protected void release() {
        Logger.logDebug("GAD_Banner", "Destroy banner view by top on.");

        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
    }

}
