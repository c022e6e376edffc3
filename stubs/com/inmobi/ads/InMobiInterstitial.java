// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.ads;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

/** Full screen over the given context: displayed at once; a tap clicks; Close unlocks the rewards, then dismisses. */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean fetched;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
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
                    if (fetched || fetch()) {
                        ready = true;
                        listener.onAdLoadSucceeded(InMobiInterstitial.this, new AdMetaInfo());
                    }
                });
            }
        };
    }

    private boolean fetch() {
        // The only failure is a non-positive placement id, sent as NO_FILL to both fetch and load
        // failure.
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

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onAdWillDisplay(this);
        TestAd.show(context, () -> listener.onAdClicked(this, new HashMap<>()), () -> {
            // Rewards unlock on every close with an empty map; the SDK sends them only for
            // rewarded placements.
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
        listener.onAdDisplayed(this, new AdMetaInfo());
    }
}
