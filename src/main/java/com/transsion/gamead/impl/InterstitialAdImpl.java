/*
 * Per-network interstitial contract returned by AdImplManager. It loads from a context, reports
 * whether an ad is loaded, shows on an activity with a show listener, and is destroyed.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

public interface InterstitialAdImpl {
    void load(Context context, GameAdLoadListener listener);

    boolean isLoaded();

    void destroy();

    void show(Activity activity, GameAdShowListener listener);
}
