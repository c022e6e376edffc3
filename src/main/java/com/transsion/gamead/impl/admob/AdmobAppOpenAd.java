/*
 * Loads an AdMob app-open ad through an AppOpenManager, which is built together with its tracker
 * only when a non-blank app-open unit id is configured. load first checks that the manager exists
 * and that the autoRetry switch is on. It then installs an adapter listener that routes the
 * manager's results into the base class's onLoadFailed and onLoadSuccess, sets the show delay and
 * starts loading with the given activity. requestLoad reloads without an activity.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AdLoadable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.AppOpenAdEvent;
import com.transsion.gamead.proguard.Logger;

public class AdmobAppOpenAd extends GameAd implements AdLoadable {
  static final boolean debugEnabled = AdInitializer.get().debug || Log.isLoggable("GameAppOpenAd", Log.VERBOSE);
  private AppOpenManager appOpenManager;
  private AppOpenAdEvent appOpenTracker;

  public AdmobAppOpenAd() {
    super("GameAppOpenAd");
    String adUnitId = AdUnitConfig.getAppOpenUnitId();
    if (adUnitId != null && adUnitId.trim().length() != 0) {
      appOpenTracker = new AppOpenAdEvent(adUnitId);
      appOpenManager = new AppOpenManager(adUnitId, appOpenTracker);
    }
  }

  @Override
  public void load(Activity activity, int delaySeconds, GameAdLoadListener adLoadListener) {
    // Code -1: no unit id was configured in the constructor, so neither the manager nor the
    // tracker exists.
    if (appOpenManager == null) {
      adLoadListener.onAdFailedToLoad(-1, "AD AppOpen Unit Id is not Set!");
      Logger.logWarn("GAD_Open","Admob AppOpen AD Unit Id is not Set, please check.");
      return;
    }

    // Code -4: the autoRetry flag serves as the on/off switch for app-open ads here.
    if (!AdInitializer.get().autoRetry) {
      Logger.logInfo("GAD_Open", "Disable open ad.");
      if (adLoadListener != null) adLoadListener.onAdFailedToLoad(-4, "App open ad is disabled.");
      return;
    }
    this.loadListener = adLoadListener;
    appOpenManager.loadListener = new GameAdLoadListener() {
      @Override public void onAdFailedToLoad(int code, String message) {
        onLoadFailed(code, message, "Admob app open fail to load.");
        Logger.logDebug("GAD_Open", "On admob open ad failed, the code = " + code + ",the message = " + message);
      }

      @Override public void onAdLoaded() {
        Logger.logDebug("GAD_Open", "On admob open ad load.");
        onLoadSuccess();
      }
    };
    Logger.logDebug("GAD_Open", "Check open ad show if loaded.");
    // The delay is stored on the manager before loadAd starts this load.
    appOpenManager.showDelaySeconds = delaySeconds;
    appOpenManager.loadAd(activity);
    appOpenTracker.markUserShow().track();
  }

  /**
   * Reload requested by the base class; unlike load, it passes no activity.
   */
  @Override protected void requestLoad() {
    appOpenManager.loadAd(null);
  }
}
