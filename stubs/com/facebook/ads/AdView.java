// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A plain solid banner: a load puts up "Test ad" and gives loaded and impression; a tap gives clicked. */
public class AdView extends FrameLayout implements Ad {
    private final TestAds ad;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        ad = new TestAds(placementId);
    }

    public Ad.LoadConfigBuilder<AdListener> buildLoadAdConfig() {
        return new Ad.LoadConfigBuilder<>();
    }

    public void loadAd(Ad.LoadAdConfig config) {
        AdListener listener = config.listener;
        ad.loadAd(new Ad.LoadAdConfig(new AdListener() {
            public void onError(Ad a, AdError error) {
                listener.onError(AdView.this, error);
            }

            public void onAdLoaded(Ad a) {
                removeAllViews();
                addView(TestAds.label(getContext(), Color.DKGRAY));
                setOnClickListener(v -> listener.onAdClicked(AdView.this));
                listener.onAdLoaded(AdView.this);
                listener.onLoggingImpression(AdView.this);
            }

            public void onAdClicked(Ad a) {
            }

            public void onLoggingImpression(Ad a) {
            }
        }));
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
        ad.destroy();
        removeAllViews();
    }
}
