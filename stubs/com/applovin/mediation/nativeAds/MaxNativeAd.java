// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

/** Plain texts and a solid-colour icon. */
public class MaxNativeAd {
    public String getTitle() {
        return "Test ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MaxNativeAdImage getIcon() {
        return new MaxNativeAdImage();
    }

    public Double getStarRating() {
        return 5.0;
    }

    public boolean isExpired() {
        return false;
    }

    public static class MaxNativeAdImage {
        public Uri getUri() {
            return Uri.parse("data:image/png;base64,");
        }
    }
}
