/*
 * Native ads are not served by this provider. A load with a listener always reports failure code 3
 * ("no ad"), and a show with a listener always reports -3 ("not ready"). requestLoad() and close()
 * do nothing.
 */
package com.transsion.gamead.impl.hs;

import android.util.Log;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.NativeAdOps;
import com.transsion.gamead.proguard.NativeAdEvent;

public class HsNativeAd extends GameAd implements NativeAdOps {

    static {
        if (!AdInitializer.get().debug) {
            Log.isLoggable("GameNativeAd", Log.VERBOSE);
        }
    }

    private final String nativeUnitId;

    public HsNativeAd() {
        super("GameNativeAd");
        // The unit id is read once at construction and held for the object's lifetime.
        nativeUnitId = AdUnitConfig.getNativeUnitId();
        new NativeAdEvent(nativeUnitId);
    }

    @Override
    protected void requestLoad() {

    }

    @Override
    public void load(GameAdLoadListener l) {
        // A null listener makes this call do nothing.
        if (l != null) {
            l.onAdFailedToLoad(3, "no ad");
        }
    }

    @Override
    public void show(GameNativeAdView currentView, GameNativeAdViewBinder binder, GameAdShowListener l) {
        if (l != null) {
            l.onShowFailed(-3, "not ready");
        }
    }

    @Override
    public void close() {

    }
}
