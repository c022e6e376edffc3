/*
 * Loads and displays a banner through the mediation SDK's banner view, forwarding each SDK
 * callback (click, close, error, show, load) to the inherited banner hooks of the base class.
 * requestAd builds a new view and request body, attaches the view to the container and starts the
 * load. reload loads again on that same view. clearAdView detaches the listener from the request
 * body. destroyAd tears the view down, so a later reload does nothing until requestAd runs again.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.view.ViewGroup;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.gamead.impl.BannerAdImpl;
import com.transsion.gamead.impl.BaseBanner;
import com.transsion.gamead.proguard.Logger;

public class HsBannerAd extends BaseBanner  implements BannerAdImpl {
    private TBannerView bannerView;
    private TAdRequestBody requestBody;

    @Override
    protected void requestAd(Activity activity) {
        // A new view is made for each request; any earlier view is replaced in the field, so
        // destroyAd and reload reach only the latest one.
        bannerView = new TBannerView(activity);
        bannerView.setAdSize(0);
        bannerView.setAdUnitId(adUnitId);

        requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
            // The flag belongs to this listener, so each requestAd call starts counting again: the
            // first onShow reports an impression with true, and every later onShow on the same
            // listener reports false.
            private boolean shown = false;
            /**
             * ad clicked
             */
            @Override
            public void onClicked(int position) {
                onBannerClicked();

            }

            /**
             * ad closed
             */
            @Override
            public void onClosed(int position) {
                onBannerClosed();
            }

            /**
             * load ad error
             */
            @Override
            public void onError(TAdErrorCode errorCode) {
                onLoadFailed(errorCode.getErrorCode(), errorCode.getErrorMessage());
            }

            /**
             * show the ad; only the first show counts as the first impression
             */
            @Override
            public void onShow(int position) {
                Logger.logDebug("GAD_Banner","On banner show by hs. The ad source code is =" + position);
                if(!shown) {
                    shown = true;
                    reportImpression(true);
                }else{
                    reportImpression(false);
                }
            }

            /**
             * ad loaded
             */
            @Override
            public void onLoad() {
                super.onLoad();
                onBannerLoaded();
            }
        }).build();
        // The view is added to the container before the request body is set and the load starts,
        // so it is already in the layout when the SDK fills it.
        container.addView(bannerView);
        bannerView.setRequestBody(requestBody);
        bannerView.loadAd();
    }

    @Override
    protected void clearAdView() {
        if(requestBody != null){
            requestBody.setAdListener(null);
        }
    }

    @Override
    protected ViewGroup getAdView() {
        return bannerView;
    }

    @Override
    protected void destroyAd() {
        if(bannerView != null) {
            bannerView.destroy();
            bannerView.removeAllViews();
            // Clearing the field makes reload a no-op and getAdView return null after destruction.
            bannerView = null;
        }
    }

    @Override
    protected void reload() {
        if(bannerView != null) {
            bannerView.loadAd();
        }
    }

    @Override
    protected String getBannerName() {
        return "hs";
    }
}
