/*
 * Rewarded or video ad: check isLoaded, then show it in an Activity for a placement id.
 */
package com.tornetra.common.interfacz;

import android.app.Activity;

public interface IadVideo {
    void show(Activity activity, String placeId);
    boolean isLoaded();
}
