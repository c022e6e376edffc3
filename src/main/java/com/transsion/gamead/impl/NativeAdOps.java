/*
 * Native ad operations. Load reports to a load listener, show puts the ad into a GameNativeAdView
 * through a view binder and reports to a show listener, and close ends it.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;

public interface NativeAdOps {
    void load(GameAdLoadListener loadListener);

    void show(GameNativeAdView gameAdView, GameNativeAdViewBinder viewBinder, GameAdShowListener showListener);

    void close();
}
