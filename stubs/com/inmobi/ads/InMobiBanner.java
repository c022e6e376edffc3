// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

/** A plain solid "Test ad" view; a tap gives the click. */
public class InMobiBanner extends TextView {
    public enum AnimationType { ROTATE_HORIZONTAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;
    private boolean fetched;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        TestAd.style(this);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this, new HashMap<>());
        });
    }

    /**
     * Ignored here; the SDK animates the banner's refresh with it.
     */
    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** An ordinary load: fetched and loaded in one go. */
    public void load() {
        getPreloadManager().load();
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                TestAd.post(() -> fetch());
            }

            @Override
            public void load() {
                TestAd.post(() -> {
                    if ((fetched || fetch()) && listener != null) {
                        listener.onAdLoadSucceeded(InMobiBanner.this, new AdMetaInfo());
                    }
                });
            }
        };
    }

    private boolean fetch() {
        if (listener == null) {
            return false;
        }
        // A non-positive placement id is the only failure here, sent as NO_FILL to both fetch and
        // load failure; the SDK also fails for network reasons.
        if (placementId <= 0) {
            InMobiAdRequestStatus status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No placement id");
            listener.onAdFetchFailed(this, status);
            listener.onAdLoadFailed(this, status);
            return false;
        }
        fetched = true;
        listener.onAdFetchSuccessful(this, new AdMetaInfo());
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
