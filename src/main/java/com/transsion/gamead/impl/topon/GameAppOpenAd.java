/*
 * Adapts an app-open ad to the GameAd load flow. The constructor builds an AppOpenManager and an
 * AppOpenAdEvent tracker from the configured unit id, and load sends the manager's success and
 * failure back to GameAd's onLoadSuccess and handleLoadFailure. Both fields stay null when the
 * unit id is null or blank, so load checks them before any use.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AdLoadable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;

public class GameAppOpenAd extends GameAd implements AdLoadable {
    private AppOpenManager appOpenManager;
    private AppOpenAdEvent openAdTracker;

    public GameAppOpenAd() {
        super("GameAppOpenAd");
        String unitId = AdUnitConfig.getAppOpenUnitId();
        if (unitId == null || unitId.trim().length() == 0) {
            Logger.logDebug("GAD_Open", "Can not get open ad unit by TopOn while create.");
        } else {
            openAdTracker = new AppOpenAdEvent(unitId);
            appOpenManager = new AppOpenManager(unitId, openAdTracker);
        }
    }

    @Override
    public void load(final Activity activity, int autoShowWindow, final GameAdLoadListener listener) {
        // This is null only when the constructor found no unit id, and code -1 tells the caller
        // that configuration is missing.
        if (appOpenManager == null) {
            listener.onAdFailedToLoad(-1, "TopOn AppOpen AD Unit Id is not Set!");
            Logger.logWarn("GAD_Open", "TopOn open ad unit is not set, please check.");
            return;
        }
        // The autoRetry flag decides whether app-open ads load at all; when it is false the
        // request ends with code -4 and nothing is stored.
        if (!AdInitializer.get().autoRetry) {
            Logger.logDebug("GAD_Open", "Disable to show open ad.");
            if (listener != null) {
                listener.onAdFailedToLoad(-4, "App open ad is disabled.");
            }
            return;
        }
        loadListener = listener;

        // The manager's listener is replaced on every load, so only the latest request's callbacks
        // reach GameAd.
        appOpenManager.loadListener = new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Logger.logDebug("GAD_Open", "On open ad load successful by TopOn.");
                onLoadSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode, String errorMessage) {
                Logger.logError("GAD_Open", "On open ad load fail by TopOn. The error code = " + errorCode + ", the error message = " + errorMessage);
                handleLoadFailure(errorCode, errorMessage);
            }
        };
        appOpenManager.autoShowWindow = autoShowWindow;
        appOpenManager.loadAd(activity);
        // The user request is tracked after the load has started, once per call that gets this
        // far.
        openAdTracker.markUserShow().track();
    }

    @Override
    protected void requestLoad() {
        appOpenManager.loadAd(null);
    }
}
