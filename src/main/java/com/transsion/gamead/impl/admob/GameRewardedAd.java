/*
 * Wraps an AdMob rewarded ad for a single activity, implementing RewardAdOps on top of GameAd. The
 * constructor reads the reward unit id and builds a full-screen callback that tracks click, show
 * and close through adStats and forwards them to rewardShowListener. load either starts an AdMob
 * load on the main thread or, when preloading is off and no ad is held, reports success at once so
 * the real load happens on show. show always runs doShow on the main thread. If no ad is ready,
 * doShow records a pending show and starts a load instead of failing.
 */
package com.transsion.gamead.impl.admob;

import static com.transsion.gamecore.util.GameSDKUtils.LOG;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.RewardAdOps;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.RewardAdEvent;
import com.transsion.gamecore.GameCoreInitializer;

public class GameRewardedAd extends GameAd implements RewardAdOps {

    /**
     * Computed once when the class is initialized; it enables verbose logging of reward callbacks.
     */
    static final boolean DEBUG = AdInitializer.get().debug || Log.isLoggable("GameRewardedAd", Log.VERBOSE);


    FullScreenContentCallback fullScreenCallback;
    /**
     * Listener from the last show call; full-screen events go to this field, not to the listener
     * passed to doShow.
     */
    GameAdRewardShowListener rewardShowListener;

    /**
     * Cleared after a close or a failed show, so null means an ad must be loaded again.
     */
    RewardedAd rewardedAd;
    // Set when a show request came before an ad was ready.
    volatile boolean showPending;
    /**
     * Used both for loading and for showing; it is null when the builder was given none.
     */
    Activity activity;
    RewardAdEvent adStats;
    String adUnitId;

    private void loadRewardAd() {
        // An empty unit id returns here before markLoading, so no load is recorded as running.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e("GameSDK", "reward ad unit id is null");
            Logger.logError("GAD_Reward", "Reward ad unit is not set!");
            return;
        }
        markLoading();
        Logger
                    .logDebug("GAD_Reward", "Prepare to load reward by admob.");
        final RewardedLoadCallback loadCallback = new RewardedLoadCallback(this);
        final AdRequest request = new AdRequest.Builder().build();
        LOG.d("Reward AD begin load.isTestDevice = " + request.isTestDevice(AdInitializer.get().application));
        // markLoading has already run on the calling thread, so loadIfIdle sees the load as busy
        // before the posted AdMob call executes.
        GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger
                        .logDebug("GAD_Reward", "Call request load reward by admob. The ad unit id = " + adUnitId);
                RewardedAd.load(activity, adUnitId, request, loadCallback);
            }
        });
    }

    private GameRewardedAd(RewardAdBuilder builder) {
        super("GameRewardedAd");
        this.activity = builder.activity;

        // A missing or destroyed activity leaves adUnitId, adStats and fullScreenCallback null,
        // and load then reports the unit id as unset.
        if (activity == null || activity.isDestroyed()) {
            rewardedAd = null;
            return;
        }
        String adUnitId = AdUnitConfig.getRewardUnitId();
        // A blank id such as "  " counts as unset, which also skips creating adStats and the
        // callback.
        if (adUnitId == null || adUnitId.trim().length() == 0)
            return;
        else {
            this.adUnitId = adUnitId;
        }
        this.adStats = new RewardAdEvent(adUnitId);

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger
                        .logDebug("GAD_Reward", "On reward ad clicked by admob.");
                adStats.markClick().track();
                if (rewardShowListener != null)
                    rewardShowListener.onClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger
                        .logDebug("GAD_Reward", "On reward ad close by admob.");
                // The shown ad is consumed; with preload allowed, a new load starts before the
                // listener hears onClose.
                rewardedAd = null;
                adStats.markClose().track();
                if (AdConfigHelper.canRewardPreload()) {
                    loadIfIdle(loadListener);
                }

                if (rewardShowListener != null) {
                    rewardShowListener.onClose();
                }
                LOG.d("Reward AD onClose.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger
                        .logError("GAD_Reward", "On reward ad failed to show by admob. The error code = " + adError.getCode()
                                + ", the error message = " + adError.getMessage());
                // A failed show also consumes the ad, but it starts no reload.
                rewardedAd = null;
                if (rewardShowListener != null) {
                    rewardShowListener.onShowFailed(adError.getCode(), adError.getMessage());
                }
                adStats.markShow(false).track();
                LOG.d("Reward AD onShowFailed. code = " + adError.getCode() + " message = " + adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                Logger.logDebug("GAD_Reward", "On reward ad impression by admob.");
                super.onAdImpression();
                if (rewardShowListener != null) {
                    rewardShowListener.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger
                        .logDebug("GAD_Reward", "On reward ad showed full screen content by admob. ");
                if (rewardShowListener != null) {
                    rewardShowListener.onShow();
                }
                LOG.d("Reward AD onShow.");
                adStats.markShow(true).track();
            }
        };
    }

    @Override
    protected void requestLoad() {
        loadRewardAd();
    }

    private void loadIfIdle(GameAdLoadListener listener) {
        // Prevents a second AdMob load while one is running or a retry is scheduled.
        if (isLoadingOrRetrying()) {
            Logger.logDebug("GAD_Reward", "Load reward is working by admob.");
            return;
        }
        loadRewardAd();
    }

    @Override
    public void load(GameAdLoadListener listener) {
        // Stored for later loads, including those started by doShow or after a close.
        this.loadListener = listener;
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            LOG.e("Admob Reward AD Unit Id is not Set!");
            listener.onAdFailedToLoad(-1, "Admob Reward AD Unit Id is not Set!");
            Logger
                    .logError("GAD_Reward", "Admob Reward AD Unit Id is not Set!");
            return;
        }
        // Example: with preload off and no ad held, the listener gets onAdLoaded at once and
        // nothing loads. A later show then finds rewardedAd null, marks the show pending and
        // starts the load.
        if (!AdConfigHelper.canRewardPreload() && rewardedAd == null) {
            LOG.i("4510: Admob Reward AD: delay load.");
            listener.onAdLoaded();
            return;
        } else {
            loadIfIdle(listener);
        }
    }

    final void showOnMainThread(final boolean always, final GameAdRewardShowListener showListener) {
        // Compares the current thread with the main looper's thread, so no post is made when
        // already on it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doShow(always, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShow(always, showListener);
                }
            });
        }
    }

    private void doShow(boolean always, GameAdRewardShowListener showListener) {
        LOG.d("Reward AD begin show");
        Logger
                .logDebug("GAD_Reward", "Prepare to show reward by admob.");
        // Once a show is pending it stays pending on later calls until an ad is shown. show passes
        // always as true, so on that path the not-ready failure is logged but never sent to the
        // listener.
        final boolean pending = showPending || always;
        if (rewardedAd == null) {
            showPending = pending;
            if (showListener != null && !pending)
                showListener.onShowFailed(-3, "not ready");
            LOG.d("Reward AD onShowFailed. code = -3 message = not ready");
            Logger
                    .logDebug("GAD_Reward", "Reward AD onShowFailed. code = -3 message = not ready");
            // Any scheduled retry is cancelled before a new load is attempted; loadIfIdle still
            // skips if a load is already running.
            cancelRetry();
            loadIfIdle(loadListener);
            return;
        }
        if (activity != null) {
            // This show settles the pending request.
            showPending = false;
            Logger
                    .logDebug("GAD_Reward", "Call show reward by admob.");
            // The reward callback is separate from fullScreenCallback; only the listener passed to
            // this call receives onUserEarnedReward.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Logger
                            .logDebug("GAD_Reward", "On user earned reward by admob.");
                    if (DEBUG) Log.v("GameRewardedAd", "onUserEarnedReward()-> ");
                    if (showListener != null) {
                        showListener.onUserEarnedReward(new RewardItemWrapper(rewardItem));
                    }
                    adStats.markGetReward().track();
                    LOG.d("Reward AD onUserEarnedReward. type = " + rewardItem.getType() + " amount = " + rewardItem.getAmount());
                }
            });
        } else {
            // Reached when the builder's activity was null; the failure is reported with code -1.
            if (showListener != null)
                showListener.onShowFailed(-1, "activity is null or destroyed");
            LOG.d("Reward AD onShowFailed. code = -1 message = activity is null or destroyed");
        }
    }

    @Override
    public void show(GameAdRewardShowListener showListener) {
        // Saved before showing, so full-screen callbacks reach this listener even when the show
        // itself is posted to the main thread.
        rewardShowListener = showListener;
        showOnMainThread(true, showListener);
    }

    /**
     * The only way to create an instance, since the constructor is private.
     */
    public static class RewardAdBuilder {
        private final Activity activity;

        public RewardAdBuilder(Activity activity) {
            this.activity = activity;
        }

        public GameRewardedAd build() {
            return new GameRewardedAd(this);
        }
    }

    /**
     * Adapts AdMob's RewardItem to GameRewardItem by delegating amount and type.
     */
    private static class RewardItemWrapper implements GameRewardItem {
        private final RewardItem rewardItem;

        @Override
        public int getAmount() {
            return rewardItem.getAmount();
        }

        @Override
        public String getType() {
            return rewardItem.getType();
        }

        private RewardItemWrapper(RewardItem rewardItem) {
            this.rewardItem = rewardItem;
        }
    }
}
