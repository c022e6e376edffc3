/*
 * Interstitial ad: check isLoaded, then show it in an Activity for a placement id; onResume is
 * passed through.
 */
package com.tornetra.common.interfacz;

import android.app.Activity;

public interface IadInterstitial {
    void onResume();

    void show(Activity activity, String placeId);

    boolean isLoaded();
}
