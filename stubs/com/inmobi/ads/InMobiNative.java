// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

/** Plain texts; the primary view is a solid "Test ad" view, impressed once on screen. */
public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignored here: the test ads have no video, so no video events come.
     */
    public void setVideoEventListener(VideoEventListener listener) {
    }

    public void load() {
        TestAd.post(() -> {
            if (listener == null) return;
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No placement id"));
                return;
            }
            listener.onAdFetchSuccessful(this, new AdMetaInfo());
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        });
    }

    public String getAdIconUrl() {
        // An empty PNG data URI, not the ad's icon link as from the SDK.
        return "data:image/png;base64,";
    }

    public String getAdTitle() {
        return "Test ad";
    }

    public String getAdDescription() {
        return "Test ad description";
    }

    public String getAdCtaText() {
        return "Open";
    }

    public float getAdRating() {
        return 4f;
    }

    /**
     * Width, parent and convertView are ignored; each call makes a new view.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        View view = TestAd.label(context);
        // Fires on every attach, so a re-attached view reports again; the SDK counts one
        // impression per ad.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdImpressed(InMobiNative.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (listener == null) return;
        listener.onAdClicked(this);
        // the landing page shows full screen, and the user leaves it
        listener.onAdFullScreenDisplayed(this);
        listener.onAdFullScreenDismissed(this);
    }

    public void destroy() {
        listener = null;
    }
}
