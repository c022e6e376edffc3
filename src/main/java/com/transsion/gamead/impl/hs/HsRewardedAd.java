/*
 * Loads and shows a rewarded video ad through the mediation SDK for one activity. load and the
 * show path both lead to loadAdInternal, which posts to the main thread the creation of a new
 * TVideoAd with an HsRewardedAdListener given this object and that ad. show is routed to the main
 * thread and either shows videoAd or, when it is null, sets pendingShow and starts a load. Load
 * state, retries and the stored load listener come from the inherited GameAd.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TVideoAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.impl.RewardAdOps;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamead.proguard.RewardAdEvent;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.GameSDKUtils;

public class HsRewardedAd extends GameAd implements RewardAdOps {
    /**
     * Evaluated once when the class loads, from the SDK debug flag or a VERBOSE loggable level for
     * the tag.
     */
    static final boolean debug = AdInitializer.get().debug || Log.isLoggable("GameRewardedAd", Log.VERBOSE);
    private String adUnitId;
    Activity activity;
    TVideoAd videoAd;
    GameAdRewardShowListener rewardListener;
    /**
     * Set by showInternal when no ad is stored and cleared when an ad is shown.
     */
    volatile boolean pendingShow;
    RewardAdEvent tracker;

    /**
     * Same check as loadIfNeeded: a load starts only when isLoadingOrRetrying is false.
     */
    private void loadIfNotReady(GameAdLoadListener loadListener) {
        if (isLoadingOrRetrying()) {
        } else {
            loadAdInternal(loadListener);
        }
    }

    @Override
    protected void requestLoad() {
        loadAdInternal(loadListener);
    }

    private HsRewardedAd(Builder builder) {
        super("GameRewardedAd");
        this.activity = builder.activity;
        // With no usable activity adUnitId stays null, so load reports failure -1 and
        // loadAdInternal does nothing.
        if (activity == null || activity.isDestroyed()) {
            this.videoAd = null;
            return;
        }
        String adUnitId = AdUnitConfig.getRewardUnitId();
        if (adUnitId != null && adUnitId.trim().length() != 0) {
            this.adUnitId = adUnitId;
            this.tracker = new RewardAdEvent(adUnitId);
        }

    }

    @Override
    public void load(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
        Logger.logVerbose("GAD_Reward", "Call load reward ad by hs.");

        if (adUnitId == null || adUnitId.trim().length() == 0) {
            GameSDKUtils.LOG.e("Admob Reward AD Unit Id is not Set!");
            loadListener.onAdFailedToLoad(-1, "Admob Reward AD Unit Id is not Set!");
        } else {
            // A load runs when preload is allowed or an ad object already exists. Otherwise
            // onAdLoaded is reported at once, and the real load waits until showInternal finds no
            // ad.
            if (AdConfigHelper.canRewardPreload() || videoAd != null) {
                if (!isLoadingOrRetrying()) {
                    loadAdInternal(loadListener);
                }
            } else {
                GameSDKUtils.LOG.i("4510: Admob Reward AD: delay load.");
                loadListener.onAdLoaded();
            }

        }
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public HsRewardedAd build() {
            return new HsRewardedAd(this);
        }
    }

    static void loadIfNeeded(HsRewardedAd rewardedAd, GameAdLoadListener loadListener) {
        if (!rewardedAd.isLoadingOrRetrying()) {
            rewardedAd.loadAdInternal(loadListener);
        }
    }

    private void loadAdInternal(final GameAdLoadListener loadListener) {
        if (TextUtils.isEmpty(this.adUnitId)) {
            if (debug) {
                Log.d("GameRewardedAd", "loadAdInternal()-> reward ad unit id is null");
            }

        } else {
            markLoading();

            GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose("GAD_Reward", "Request reward ad by hs service.");

                    // The listener is stored on the main thread right before the ad object is
                    // created, so it belongs to this request.
                    HsRewardedAd.this.loadListener = loadListener;
                    // A new SDK object is made for each request, built with the stored activity.
                    TVideoAd videoAd = new TVideoAd(HsRewardedAd.this.activity, HsRewardedAd.this.adUnitId);
                    videoAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild()
                            .setAdListener(new HsRewardedAdListener(HsRewardedAd.this, videoAd)).build());

                    videoAd.loadAd();
                }
            });
        }
    }

    void showOnMainThread(final boolean forceLoad, final GameAdRewardShowListener rewardListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.showInternal(forceLoad, rewardListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HsRewardedAd.this.showInternal(forceLoad, rewardListener);
                }
            });
        }

    }

    private void showInternal(boolean forceLoad, GameAdRewardShowListener rewardListener) {
        if (debug) {
            Log.d("GameRewardedAd", "show()-> ");
        }
        // Both callers in this class pass forceLoad as true, so a missing ad is never reported to
        // the listener from show; the call only leaves pendingShow set and starts a load.
        boolean retryAfterFailed = forceLoad || this.pendingShow;
        if (this.videoAd == null) {
            this.pendingShow = retryAfterFailed;
            if (rewardListener != null && !retryAfterFailed) {
                rewardListener.onShowFailed(-3, "not ready");
            }

            if (debug) {
                Log.d("GameRewardedAd", "Reward AD onShowFailed. code = -3 message = not ready");
            }

            // Any scheduled retry is cancelled, and a load starts now unless one is running.
            this.cancelRetry();
            this.loadIfNotReady(this.loadListener);
        } else {
            // With an ad and an activity the pending flag is cleared before showing; a null
            // activity reports -1 and leaves videoAd as it is.
            if (this.activity != null) {
                this.pendingShow = false;
                videoAd.show(this.activity);
            } else {
                if (rewardListener != null) {
                    rewardListener.onShowFailed(-1, "activity is null or destroyed");
                }
                if (debug) {
                    Log.d("GameRewardedAd", "Reward AD onShowFailed. code = -1 message = activity is null or destroyed");
                }
            }

        }
    }

    @Override
    public void show(GameAdRewardShowListener listener) {
        // Stored so the listener stays available after this call; the show always goes through
        // showOnMainThread with forceLoad true.
        this.rewardListener = listener;
        this.showOnMainThread(true, rewardListener);
    }
}
