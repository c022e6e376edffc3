/*
 * Runs a TopOn banner whose width adapts to its container, for BaseBanner. requestAd makes the
 * view at once but defers setup until the container's first pre-draw, when its measured width is
 * known. At that point it sets the adaptive extras and a listener that forwards SDK events to
 * BaseBanner's handlers, adds the view to the container and starts the load. reload loads again on
 * the same view, clearAdView detaches the listener, and destroyAd destroys the view and drops it.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.impl.BannerAdImpl;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.proguard.Logger;

import java.util.HashMap;
import java.util.Map;

public class TopOnAdaptiveBanner extends BaseBanner implements BannerAdImpl {

    /**
     * Created by requestAd and set to null by destroyAd; every other override checks it for null
     * first.
     */
    private ATBannerView bannerView;

    @Override
    protected void clearAdView() {
        // Removing the listener stops SDK callbacks from reaching this object while the view
        // itself stays alive.
        if (null != bannerView) {
            bannerView.setBannerAdListener(null);
        }
    }

    @Override
    protected ViewGroup getAdView() {
        return bannerView;
    }

    @Override
    protected void destroyAd() {
        if (null != bannerView) {
            bannerView.destroy();
            bannerView.removeAllViews();
            // Once this is null, reload does nothing until requestAd creates a new view.
            bannerView = null;
        }
    }

    @Override
    protected void requestAd(Activity activity) {
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adUnitId);

        // The container's width is not known until layout, so the extras and the load wait for the
        // first pre-draw pass.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = container.getMeasuredWidth(); //Adaptive banner width
                // The listener removes itself at once, so the setup below runs on one pre-draw
                // only and not on every frame.
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                Map<String, Object> localExtras = new HashMap<>();
                // Type and orientation are sent as fixed zeros; only the width comes from the
                // container.
                int changeMode = 0;
                int orientation = 0;

                localExtras.put("adaptive_type", changeMode);
                localExtras.put("adaptive_orientation", orientation);
                localExtras.put("adaptive_width", width);

                bannerView.setLocalExtra(localExtras);
                bannerView.setBannerAdListener(new ATBannerListener() {
                    @Override
                    public void onBannerLoaded() {
                        TopOnAdaptiveBanner.this.onBannerLoaded();
                    }

                    @Override
                    public void onBannerFailed(AdError adError) {
                        // The SDK's string error code is parsed to an int for BaseBanner's failure
                        // handling.
                        onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                    }

                    @Override
                    public void onBannerClicked(ATAdInfo atAdInfo) {
                        TopOnAdaptiveBanner.this.onBannerClicked();
                    }

                    @Override
                    public void onBannerShow(ATAdInfo atAdInfo) {
                        Logger.logDebug("GAD_Banner", "On banner show by top on.");
                        // true for a first show and false for an auto-refresh, the same split
                        // BannerListener makes.
                        reportImpression(true);
                    }

                    @Override
                    public void onBannerClose(ATAdInfo atAdInfo) {
                        onBannerClosed();
                    }

                    @Override
                    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                        Logger.logDebug("GAD_Banner", "On banner auto refreshed by top on.");
                        reportImpression(false);
                    }

                    @Override
                    public void onBannerAutoRefreshFail(AdError adError) {
                        Logger.logError("GAD_Banner", "On banner auto refresh fail ,the error code = " + adError.getCode() + ", the message = " + adError.getDesc());
                    }
                });
                container.addView(bannerView);
                bannerView.loadAd();


                // Returning true lets the current frame draw as normal.
                return true;

            }
        });
    }

    @Override
    protected void reload() {
        if (null != bannerView) {
            // If this runs before the first pre-draw, the view has neither the adaptive extras nor
            // a listener yet.
            bannerView.loadAd();
        }
    }

    @Override
    protected String getBannerName() {
        return "top on";
    }
}
