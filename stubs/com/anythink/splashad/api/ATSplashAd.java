// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.TestAd;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    /**
     * The stub ignores fetchAdTimeout and defaultAdSourceConfig, so onAdLoadTimeout never comes
     * and onAdLoaded always gets false, while the TopOn SDK stops a load after fetchAdTimeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener,
            int fetchAdTimeout, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        TestAd.load(placementId, error -> {
            ready = error == null;
            if (ready) {
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Puts the plain "Test ad" view with a "Close" button into the container; Close removes it. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo();
        View[] view = new View[1];
        view[0] = TestAd.view(activity, () -> listener.onAdClick(info), () -> {
            container.removeView(view[0]);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
        container.addView(view[0], new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
    }
}
