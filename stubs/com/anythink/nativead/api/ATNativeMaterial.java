// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

/** Plain texts; no image urls, no media or logo views (the main image is drawn by ATNativeImageView). */
public class ATNativeMaterial {
    public String getTitle() {
        return "Test ad";
    }

    public String getDescriptionText() {
        return "Test ad description";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "TopOn test";
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }
}
