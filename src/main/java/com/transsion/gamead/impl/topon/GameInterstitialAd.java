/*
 * Wraps a TopOn ATInterstitial behind the GameAd load and retry base and the AdShowable interface.
 * The activity and the configured unit id are checked once at construction; without both, loads
 * are refused. loadAd decides whether to load now or defer, and startLoad builds a fresh
 * ATInterstitial whose listener reports each event to the tracker and the listeners. show reaches
 * showAd on the main thread, which shows a ready ad or starts a load and marks a pending show. The
 * load callback serves a pending show only if the load took under 3 s.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdShowable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.InterstitialAdEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.netstate.NetStateSync;

public class GameInterstitialAd extends GameAd implements AdShowable {

    /**
     * Written in showAd and read in the load callback; volatile makes each write visible across
     * threads.
     */
    private volatile boolean showPending;
    /**
     * Stored by show so the SDK listener's callbacks reach the caller.
     */
    GameAdShowListener showListener;

    private ATInterstitial interstitial;
    Activity activity;

    private int failCode;
    private String failMessage;
    // 广告id
    private String adUnitId;

    InterstitialAdEvent tracker;

    @Override
    protected void requestLoad() {
        startLoad(loadListener);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public GameInterstitialAd build() {
            return new GameInterstitialAd(this);
        }
    }

    /**
     * Failure yields failCode -1 for a missing or destroyed activity and -2 for a missing unit id.
     * In both cases adUnitId and tracker stay null, so loadAd fails at once and startLoad returns
     * early.
     */
    private GameInterstitialAd(Builder builder) {
        super("GameInterstitialAd");

        this.activity = builder.activity;
        if (this.activity == null || this.activity.isDestroyed()) {
            interstitial = null;
            failCode = -1;
            failMessage = "activity is null or destroyed";
        } else {
            String unitId = AdUnitConfig.getInterstitialUnitId();
            // A unit id of only whitespace counts as missing.
            if (unitId == null || unitId.trim().length() == 0) {
                interstitial = null;
                failCode = -2;
                failMessage = "no place id.";
            } else {
                adUnitId = unitId;
                tracker = new InterstitialAdEvent(adUnitId);
                Logger.logInfo("GAD_Interstitial", "Set TopOn ad unit id = " + this.adUnitId);
            }
        }
    }

    private void startLoad(final GameAdLoadListener loadListener) {
        // Guards the tracker calls below, since tracker only exists when a unit id was set.
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.logError("GAD_Interstitial", "Interstitial ad unit is not set by TopOn.");
            return;
        }
        // The base is flagged as loading before the SDK call.
        markLoading();
        Logger.logInfo("GAD_Interstitial", "TopOn interstitial ad begin load.");
        ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Logger.logInfo("GAD_Interstitial", "On interstitial ad loaded successful by TopOn.");
                long loadTime = System.currentTimeMillis() - startLoadMillis;
                // Example: a show requested during a 2000 ms load is shown now. After 3500 ms the
                // ad is only cached and showPending stays true.
                if (showPending && loadTime < 3000L) {
                    Logger.logInfo("GAD_Interstitial", "TopOn Interstitial AD onAdLoaded. Load time is " + loadTime);
                    showPending = false;
                    showOnMainThread(true, showListener);
                }
                tracker.markLoad(true).track();
                onLoadSuccess();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Logger.logInfo("GAD_Interstitial", "On interstitial ad load fail ,"
                        + "the error code = " + adError.getCode() + ", the error message = " + adError.getDesc());
                tracker.markLoad(false).track();
                // A failed load ends any waiting show.
                showPending = false;
                onLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc(), "Topon internal error.");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Interstitial", "On interstitial ad clicked by top on.");
                tracker.markClick().track();
                if (showListener != null) {
                    showListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                Logger.logVerbose("GAD_Interstitial", "On interstitial ad show by TopOn.");
                if (showListener != null) {
                    showListener.onShow();
                }
                tracker.markShow(true).track();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Interstitial", "On interstitial ad close by top on.");
                // The shown instance is dropped; the next startLoad builds a new ATInterstitial.
                interstitial = null;
                if (AdConfigHelper.canInterstitialPreload()) {
                    // Preloads through loadAd, so the unit id and in-progress checks still apply.
                    loadAd(loadListener);
                }
                if (showListener != null) {
                    showListener.onClose();
                }
                tracker.markClose().track();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Interstitial", "On interstitial video ad start by top on.");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                Logger.logInfo("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Logger.logInfo("GAD_Interstitial", "On interstitial video ad error by top on. The error code = "
                        + adError.getCode() + ", the message = " + adError.getDesc());
                if (showListener != null) {
                    // A video error during play is reported as a show failure, with the SDK's
                    // string code parsed to an int.
                    showListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                }
                tracker.markShow(false).track();
            }
        };
        Logger.logInfo("GAD_Interstitial", "Call load interstitial ad by TopOn, the ad unit = " + adUnitId);
        // Each load creates a new ATInterstitial bound to the builder's activity, replacing any
        // earlier one.
        interstitial = new ATInterstitial(activity, adUnitId);
        interstitial.setAdListener(atInterstitialListener);
        interstitial.load();
    }

    public void loadAd(GameAdLoadListener loadListener) {
        Logger.logInfo("GAD_Interstitial", "Try to load interstitial ad by TopOn.");
        // Kept for requestLoad, close-triggered preloads and loads started by showAd.
        this.loadListener = loadListener;
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            // loadListener must be non-null here, since it is called without a check.
            loadListener.onAdFailedToLoad(-1, "TopOn Interstitial AD Unit Id is not Set!");
            Logger.logError("GAD_Interstitial", "Interstitial ad unit is not set by TopOn.");
            return;
        }
        if (isLoadingOrRetrying()) {
            Logger.logError("GAD_Interstitial", "Load interstitial ad is working!");
            return;
        }
        // 未开启预加载且没有可用广告时，延后加载
        if (!AdConfigHelper.canInterstitialPreload()) {
            if (interstitial == null || !interstitial.isAdReady()) {
                Logger.logInfo("GAD_Interstitial", "Delay to load TopOn interstitial ad.");
                loadListener.onAdLoaded();
                return;
            }
        }
        Logger.logInfo("GAD_Interstitial", "Load interstitial ad internal.");
        startLoad(loadListener);
    }

    private void showAd(boolean isForce, GameAdShowListener showListener) {
        // Both callers shown pass isForce = true, so startWork is true, and a missing ad becomes a
        // pending show rather than a -3 failure.
        boolean startWork = isForce || this.showPending;
        Logger.logInfo("GAD_Interstitial", "TopOn interstitial ad begin show.");
        if (interstitial != null && interstitial.isAdReady()) {
            this.showPending = false;
            Logger.logInfo("GAD_Interstitial", "Interstitial ad is ready, try to show by TopOn.");
            interstitial.show(activity);
        } else {
            Logger.logInfo("GAD_Interstitial", "Interstitial ad is not ready, try to load by TopOn.");
            // Any scheduled retry is cancelled before the check below decides whether to start a
            // fresh load.
            cancelRetry();
            if (!isLoadingOrRetrying()) {
                startLoad(loadListener);
            }
            showPending = startWork;
            // A net state of -1 fails the show with code 2 and clears the pending flag, even if a
            // load was just started.
            if (NetStateSync.getNetState() == -1) {
                Logger.logError("GAD_Interstitial", "Load fail and current net is lost");
                showPending = false;
                if (showListener != null) {
                    showListener.onShowFailed(2, "network error");
                }
                Logger.logError("GAD_Interstitial", "TopOn Interstitial AD onShowFailed. code = 2 message = network error");
                return;
            }
            if (!startWork) {
                if (showListener != null) {
                    showListener.onShowFailed(-3, "not ready");
                }
                Logger.logError("GAD_Interstitial", "TopOn Interstitial AD onShowFailed. code = -3 message = not ready");
            }
            // Set again after the checks so a forced show stays pending until the load callback
            // handles it.
            showPending = startWork;
            Logger.logWarn("GAD_Interstitial", "Show failed ,reload.");
        }
    }

    @Override
    public void show(GameAdShowListener showListener) {
        this.showListener = showListener;
        showOnMainThread(true, showListener);
    }

    /**
     * Runs inline when already on the main thread; otherwise it is posted through AdInitializer's
     * main handler, so showAd and the SDK show call always run on the main thread.
     */
    private void showOnMainThread(final boolean isForce, final GameAdShowListener showListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showAd(isForce, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd(isForce, showListener);
                }
            });
        }
    }
}
