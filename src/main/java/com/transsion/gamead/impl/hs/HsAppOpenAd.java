/*
 * Loads app-open ads through an HsOpenManager bound to the configured app-open unit id. The
 * constructor creates the manager and its AppOpenAdEvent tracker only when that id is non-blank,
 * and load() treats a missing manager as an unset unit. load() points the manager's listener at
 * GameAd's onLoadFailed/onLoadSuccess, then fetches with the caller's activity, while
 * requestLoad() fetches again with no activity.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AdLoadable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;

/**
 * App Open AD
 */
public class HsAppOpenAd extends GameAd implements AdLoadable {

    /**
     * True when the initializer's debug flag is on or the "GameAppOpenAd" tag is loggable at
     * VERBOSE.
     */
    static final boolean debugLog = AdInitializer.get().debug || Log.isLoggable("GameAppOpenAd", Log.VERBOSE);
    private HsOpenManager openManager;

    private AppOpenAdEvent tracker;

    public HsAppOpenAd() {
        super("GameAppOpenAd");
        final String openId = AdUnitConfig.getAppOpenUnitId();
        // A null, empty or whitespace-only id leaves openManager and tracker null.
        if (openId == null || openId.trim().length() == 0) {
            return;
        }
        tracker = new AppOpenAdEvent(openId);
        openManager = new HsOpenManager(openId, tracker);
    }

    @Override
    protected void requestLoad() {
        // Relies on openManager having been created, which happens only when a unit id was set.
        this.openManager.fetchAd(null);
    }

    @Override
    public void load(Activity activity, int lifeTime, GameAdLoadListener l) {
        if (openManager == null) {
            l.onAdFailedToLoad(-1, "AD AppOpen Unit Id is not Set!");
            Logger.logWarn("GAD_Open", "Hs open ad unit is not set, please check.");
            return;
        }
        // With autoRetry off, loading is refused with code -4 rather than attempted.
        if(!AdInitializer.get().autoRetry){
            if (l != null) {
                l.onAdFailedToLoad(-4, "App open ad is disabled.");
            }
            return;
        }
        loadListener = l;
        // Replaced on every load, so manager results always route to the most recent call's
        // success and failure handling.
        openManager.loadListener = new GameAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int i, String s) {
                Logger.logError("GAD_Open", "Open ad load failed by hs, error code = "
                        + i + ", error message = " + s);
                onLoadFailed(i, s, "HS open ad failed load.");
            }

            @Override
            public void onAdLoaded() {
                Logger.logVerbose("GAD_Open", "Open ad load successful by hs");
                onLoadSuccess();
            }
        };
        // The caller's lifeTime is passed through as the manager's interval in seconds.
        openManager.setIntervalSeconds(lifeTime);
        openManager.fetchAd(activity);
        // A user-show event is recorded for each accepted load call, right after the fetch is
        // started.
        tracker.markUserShow().track();
    }


}
