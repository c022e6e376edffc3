// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.Collections;
import java.util.List;

/** A plain native ad: plain texts, solid-colour images; no price, store or rating. */
public class NativeAd {
    final AdListener adListener;
    OnPaidEventListener paidListener;
    private final Image icon = new Image(Color.BLUE);
    private final List<Image> images = Collections.singletonList(new Image(Color.GRAY));
    private final MediaContent mediaContent = new MediaContent();

    /** Made by the stand-in's AdLoader, which hands on its listener for impressions and clicks. */
    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /**
     * Does nothing here; the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(int colour) {
            this.drawable = new ColorDrawable(colour);
        }

        public Drawable getDrawable() {
            return drawable;
        }

        /**
         * Always null here, as the image is a colour; the SDK gives the image's URI.
         */
        public Uri getUri() {
            return null;
        }
    }
}
