// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.TestAds;

/** A plain solid banner: a load puts up "Test ad" and gives loaded, then displayed; a tap gives clicked. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /**
     * Extra parameters are ignored in this stub, unlike the SDK, which passes them on with the ad
     * view's requests.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public MaxAdFormat getAdFormat() {
        return format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each load here answers on the main thread with one fixed local ad, with no network request
     * and no banner refresh.
     */
    public void loadAd() {
        TestAds.post(() -> {
            if (listener == null) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
                return;
            }
            MaxAd ad = new MaxAd(null);
            removeAllViews();
            addView(TestAds.label(getContext(), Color.DKGRAY));
            setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(ad);
            });
            listener.onAdLoaded(ad);
            if (listener != null) listener.onAdDisplayed(ad);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
