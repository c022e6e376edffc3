// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** A plain native ad: plain texts; registered views give clicked on a tap, and impression at once. */
public class NativeAdBase extends TestAds {
    private List<View> clickViews;

    public enum MediaCacheFlag {
        ALL
    }

    /**
     * Fixed size and empty URL; Audience Network gives the served image's.
     */
    public static class Image {
        public int getWidth() {
            return 100;
        }

        public int getHeight() {
            return 100;
        }

        public String getUrl() {
            return "data:image/png;base64,";
        }
    }

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public Ad.LoadConfigBuilder<NativeAdListener> buildLoadAdConfig() {
        return new Ad.LoadConfigBuilder<>();
    }

    public String getId() {
        return placementId;
    }

    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getAdBodyText() {
        return "Test ad body";
    }

    public String getAdSocialContext() {
        return "Test";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image();
    }

    void register(List<View> views) {
        clickViews = views;
        AdListener l = listener;
        if (views != null) for (View v : views) v.setOnClickListener(x -> { if (l != null) l.onAdClicked(this); });
        // Impression on registering; Audience Network logs it when the view shows.
        if (l != null) l.onLoggingImpression(this);
    }

    public void unregisterView() {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(null);
        clickViews = null;
    }
}
