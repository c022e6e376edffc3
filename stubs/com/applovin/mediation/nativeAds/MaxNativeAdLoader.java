// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.TestAds;

/** Loads one plain native ad on the main thread (an empty unit id fails); render fills the bound views. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TestAds.post(() -> {
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) listener.onNativeAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
            else listener.onNativeAdLoaded(null, new MaxAd(new MaxNativeAd()));
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxNativeAd nativeAd = ad.getNativeAd();
        view.text(view.binder.titleId, nativeAd.getTitle());
        view.text(view.binder.bodyId, nativeAd.getBody());
        view.text(view.binder.callToActionId, nativeAd.getCallToAction());
        // Only text views and a blue icon background are filled here, and the media and options
        // views stay empty, while the SDK loads the icon image and media.
        if (view.findViewById(view.binder.iconId) != null) view.findViewById(view.binder.iconId).setBackgroundColor(Color.BLUE);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onNativeAdClicked(ad);
        });
        return true;
    }

    /**
     * Destroying one ad does nothing in this stub, unlike the SDK, which releases that ad's
     * resources.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
