/*
 * Wraps an AdColony banner ad view as a BaseBanner. getBanner first hands out an empty FrameLayout
 * container. onBannerLoad then configures the SDK through ExistsCheck and requests a banner-sized
 * view, whose listener reports clicks, closes, impressions and load results to the base class.
 * When the request fills, the ad is added into that container and bannerView switches to point at
 * the ad itself. showBanner and onBannerDestroy act on the ad only once that switch has happened.
 */
package com.tornetra.adcolony.excuter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.tornetra.adcolony.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AdColonyBanner extends BaseBanner<View> {

    /**
     * Holds the FrameLayout container until a fill arrives, then the AdColonyAdView itself; null
     * after destroy.
     */
    private View bannerView;

    public AdColonyBanner(Context context, Network network) {
        super(context, network);
    }

    @Override
    protected View getBanner() {
        AdLogUtil.Log().d("AdColonyBanner", "getBanner");
        // Created lazily and then reused; if the stored context reference yields null, null is
        // returned, and a later call may still create the container.
        if (bannerView == null && mContext != null) {
            Context context = mContext.get();
            if (context != null) {
                bannerView = new FrameLayout(context.getApplicationContext());
            }
        }
        return bannerView;
    }

    @Override
    protected void onBannerDestroy() {
        AdLogUtil.Log().d("AdColonyBanner", "onBannerDestroy");
        // Before a fill, bannerView is only the plain container, which needs no SDK cleanup, so
        // only an actual ad view is destroyed.
        if (bannerView instanceof AdColonyAdView) {
            ((AdColonyAdView) bannerView).destroy();
        }
        bannerView = null;
    }

    @Override
    protected void onBannerLoad() {
        // Without network data there is no application id to configure with, so the load fails at
        // once with the same error as a failed init.
        if (mNetwork == null) {
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        if (!ExistsCheck.initAdColony(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("AdColonyBanner", "onBannerLoad adColony init fail");
            adFailedToLoad(new TAdErrorCode(1, "adColony init fail"));
            return;
        }
        AdColonyAdOptions adOptions = new AdColonyAdOptions();
        AdColony.requestAdView(getPlacementId(), new AdColonyAdViewListener() {
            @Override
            public void onClicked(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onClicked " + ad);
                super.onClicked(ad);
                adClicked(null);
            }

            @Override
            public void onClosed(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onClosed " + ad);
                super.onClosed(ad);
                adClosed();
            }

            @Override
            public void onLeftApplication(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onLeftApplication " + ad);
                super.onLeftApplication(ad);
            }

            @Override
            public void onOpened(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onOpened " + ad);
                super.onOpened(ad);
                adImpression(null);
            }

            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onRequestFilled " + ad);
                ((ViewGroup) bannerView).addView(ad);
                bannerView = ad;
                adLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                AdLogUtil.Log().d("AdColonyBanner", "onRequestNotFilled " + zone);
                super.onRequestNotFilled(zone);
                adFailedToLoad(new TAdErrorCode(1, "adColony banner load fail"));
            }

            @Override
            public void onShow(AdColonyAdView ad) {
                AdLogUtil.Log().d("AdColonyBanner", "onShow " + ad);
                super.onShow(ad);
                adImpression(null);
            }
        }, AdColonyAdSize.BANNER, adOptions);
    }

    @Override
    protected void showBanner() {
        AdLogUtil.Log().d("AdColonyBanner", "showBanner");
        // Before a fill there is nothing to reveal, so the container's visibility is left
        // unchanged.
        if (bannerView instanceof AdColonyAdView) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

}
