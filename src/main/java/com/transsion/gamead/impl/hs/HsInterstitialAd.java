/*
 * Manages one interstitial placement on the mediation SDK: it resolves the unit id at
 * construction, loads a new SDK ad object on the main thread for every request, and shows it
 * through the inherited show listener. Each load builds an InterstitialListener bound to its own
 * ad object, which is stored in interstitialAd only when that load succeeds; closing the ad clears
 * it again. The volatile userWantsShow flag links the two paths: a show that finds no ad starts a
 * load and sets the flag, and a load that finishes within three seconds then shows automatically.
 * Load state, retries and listeners come from the inherited GameAd.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdShowable;
import com.transsion.gamead.impl.GameAd;
import com.transsion.gamead.proguard.InterstitialAdEvent;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

public class HsInterstitialAd extends GameAd implements AdShowable{

    private TInterstitialAd interstitialAd;
    /**
     * Null when the activity was missing or destroyed or no unit id was configured; loadAd and
     * loadAdInternal both check it before touching the SDK.
     */
    final String adUnitId;
    private final boolean debug;
    Activity activity;
    /**
     * Set only on the two constructor failure paths: -1 for a missing or destroyed activity, -2
     * for a missing unit id.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Set by showInternal when a show finds no ad; cleared when an ad is shown, when a load
     * errors, when the network is found lost, and by onLoad when it auto-shows.
     */
    private volatile boolean userWantsShow;
    /**
     * Created together with adUnitId, and the listener callbacks exist only after loadAdInternal
     * passed its non-empty id check, so those callbacks never see it null.
     */
    InterstitialAdEvent tracker;

    private HsInterstitialAd(Builder builder) {
        super("GameInterstitialAd");
        this.debug = builder.logEnabled;
        this.activity = builder.activity;
        if(activity == null || activity.isDestroyed()){
            this.interstitialAd = null;
            this.errorCode = -1;
            this.errorMessage = "activity is null or destroyed";
            this.adUnitId = null;
            return;
        }
        String adUnitId = AdUnitConfig.getInterstitialUnitId();
        if(adUnitId == null || adUnitId.trim().length() == 0) {
            this.interstitialAd = null;
            this.errorMessage = "no place id.";
            this.errorCode = -2;
            this.adUnitId = null;

            return;
        }
        this.adUnitId = adUnitId;
        tracker = new InterstitialAdEvent(adUnitId);

        if(debug) {
            Log.v("GameInterstitialAd", "setAdUnitId()-> adUnitId = " + adUnitId);
        }

        Logger.logVerbose("GAD_Interstitial","Internal ad unit is " + adUnitId + "for hs.");
    }

    @Override
    protected void requestLoad() {
        loadAdInternal();
    }


    class InterstitialListener extends TAdListener {

        /**
         * The SDK object this listener was registered on; onLoad publishes it to the outer field
         * only once it has loaded.
         */
        private final TInterstitialAd ad;

        public InterstitialListener(TInterstitialAd interstitialAd) {
            this.ad = interstitialAd;
        }

        /**
         * ad clicked
         */
        @Override
        public void onClicked(int position) {
            Logger.logVerbose("GAD_Interstitial","On interstitial ad was click by hs.");

            tracker.markClick().track();

            if (showListener != null) {
                showListener.onClick();
            }
        }

        /**
         * ad closed
         */
        @Override
        public void onClosed(int source) {
            Logger.logVerbose("GAD_Interstitial","On interstitial ad was close by hs.");

            // Dropping the reference makes the next show take the load-on-demand path instead of
            // reusing the closed ad.
            interstitialAd = null;
            if (AdConfigHelper.canInterstitialPreload()) {
                // In preload mode the next load starts right away, reusing the last load listener
                // passed to loadAd.
                loadAd(loadListener);
            }
            if (showListener != null) {
                showListener.onClose();
            }

            tracker.markClose().track();


            if(debug) {
                Log.d("GameInterstitialAd", "onAdClosed()-> ");
            }

        }

        /**
         * load ad error
         */
        @Override
        public void onError(TAdErrorCode errorCode) {

            tracker.markLoad(false).track();

            int code = errorCode.getErrorCode();
            String msg = errorCode.getErrorMessage();
            if(debug) {
                Log.d("GameInterstitialAd", "onError()-> code = " + code + " , msg = " + msg);
            }
            Logger.logError("GAD_Interstitial","On interstitial ad error by hs, the code = " + code + ",the message = " + msg);

            // A failed load drops any waiting show request, so a later successful load does not
            // show on its own.
            userWantsShow = false;
            onLoadFailed(code, msg, "Hs internal error.");
        }

        /**
         * show the ad
         */
        @Override
        public void onShow(int position) {
            Logger.logVerbose("GAD_Interstitial","On interstitial ad was show by hs.");
            if(showListener != null){
                showListener.onShow();
            }
            tracker.markShow(true).track();

            if(debug) {
                Log.d("GameInterstitialAd", "onAdShow()-> ");
            }
        }

        /**
         * ad loaded
         */
        @Override
        public void onLoad() {
            super.onLoad();

            Logger.logVerbose("GAD_Interstitial","On internal ad was loaded by hs.");
            if(debug) {
                Log.d("GameInterstitialAd", "onLoad()-> user want show = " + userWantsShow);
            }
            interstitialAd = ad;
            long currentTimeMillis = System.currentTimeMillis();
            long loadTime = currentTimeMillis - startLoadMillis;
            // Auto-show happens only if a show is still waiting and the load took under 3000 ms
            // since startLoadMillis. A load of 2500 ms shows now; one of 3500 ms does not, and it
            // leaves the ad stored for the caller's next show.
            if(userWantsShow) {
                if (loadTime < 3000L) {
                    if(debug) {
                        Log.d("GameInterstitialAd", "4510: Interstitial AD onAdLoaded. load time is " + loadTime);
                    }
                    userWantsShow = false;
                    showOnMainThread(true, showListener);

                }
            }
            // Tracking and onLoadSuccess run after the auto-show check, whether or not the ad was
            // shown.
            tracker.markLoad(true).track();
            onLoadSuccess();
        }
    }

    @SuppressWarnings("unused")
    public static class Builder {

        private final Activity activity;
        private boolean logEnabled;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLogEnabled(boolean enable) {
            this.logEnabled = enable;
            return this;
        }

        public HsInterstitialAd build() {
            return new HsInterstitialAd(this);
        }
    }

    /**
     * The listener is stored for later reloads, and a load starts unless one is already running.
     * When interstitial preload is disabled, onAdLoaded is reported at once without any SDK
     * request. The real load is then deferred to showInternal, which loads when no ad is stored.
     */
    public void loadAd(GameAdLoadListener listener) {
        loadListener = listener;
        Logger.logVerbose("GAD_Interstitial","Call load internal.");
        if(adUnitId == null || adUnitId.trim().length() == 0) {
            if(debug) {
                Log.d("GameInterstitialAd", "Tornetra Interstitial AD Unit Id is not Set!");
            }
            // Reports -1 here, not the errorCode chosen in the constructor.
            listener.onAdFailedToLoad(-1, "Tornetra Interstitial AD Unit Id is not Set!");

        }else {
            if(isLoadingOrRetrying()) {
                // A load already in progress is left alone, and the listener gets no callback from
                // this call.
                Logger.logWarn("GAD_Interstitial","Load Interstitial is working by tornetra");
            }else{
                if(AdConfigHelper.canInterstitialPreload()) {
                    loadAdInternal();
                }else{
                    if(debug) {
                        Log.d("GameInterstitialAd", "4510: Interstitial AD: delay load.");
                    }
                    Logger.logDebug("GAD_Interstitial","Interstitial ad is load by hs.");
                    listener.onAdLoaded();
                }

            }

        }
    }

    private void loadAdInternal() {
        if (!TextUtils.isEmpty(adUnitId)) {
            // markLoading runs on the calling thread before the post, so an isLoadingOrRetrying
            // check made right after this call already sees the load as started.
            markLoading();
            final Application app = GameCoreInitializer.get().application;
            GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("GAD_Interstitial","Request load interstitial ad by hs. The ad id = " + adUnitId);
                    // A new SDK object is made for each load from the application context; binding
                    // its listener to it lets onLoad store exactly this object.
                    TInterstitialAd interstitialAd = new TInterstitialAd(app, adUnitId );
                    interstitialAd.setRequestBody(new TAdRequestBody.AdRequestBodyBuild()
                            .setAdListener(new InterstitialListener(interstitialAd)).build());
                    interstitialAd.loadAd();
                }
            });

        } else {
            Log.w("GameInterstitialAd", "loadAdInternal()-> interstitial ad unit id is null");
            Logger.logWarn("GAD_Interstitial","Internal ad unit is not set by hs!");
        }
    }

    private void showOnMainThread(final boolean forceLoad, final GameAdShowListener showListener) {
        // Runs inline when already on the main looper's thread and posts to the main handler
        // otherwise, so showInternal always runs on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showInternal(forceLoad, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(forceLoad, showListener);
                }
            });
        }
    }

    private void showInternal(boolean forceLoad, GameAdShowListener showListener) {
        // Both callers in this class, show and onLoad, pass forceLoad as true, so here this is
        // true for every call they make.
        boolean retryAfterFailed = forceLoad || userWantsShow;
        if(debug) {
            Log.d("GameInterstitialAd", "show()-> ");
        }
        if (interstitialAd != null) {
            if (interstitialAd.hasAd()) {
                Logger.logVerbose("GAD_Interstitial","Call show interstitial ad by hs.");

                userWantsShow = false;
                interstitialAd.show(activity);
            } else {
                Logger.logError("GAD_Interstitial","Interstitial ad is not ready.");

                // A stored ad that reports no fill is discarded without starting a load; the next
                // show then takes the null branch below and loads.
                interstitialAd =null;
                if (showListener != null) {
                    showListener.onShowFailed(-3, "Interstitial ad is not ready, you should call load first or wait to loaded.");
                }
            }
        } else {
            Logger.logDebug("GAD_Interstitial","Retry load interstitial ad by hs. ");
            // Any scheduled retry is cancelled, and unless a load is already in flight a fresh one
            // starts at once.
            cancelRetry();
            if (!isLoadingOrRetrying()) {
                loadAdInternal();
            }
            userWantsShow = retryAfterFailed;

            // -1 is the state the debug log reports as lost network; the waiting show is dropped
            // and the listener gets code 2 instead of waiting for a load.
            if (NetStateSync.getNetState() == -1) {
                if(debug) {
                    Log.v("GameInterstitialAd", "show()-> load fail and current net is lost");
                }
                userWantsShow = false;
                if (showListener != null) {
                    showListener.onShowFailed(2, "network error");
                }
                if(debug) {
                    Log.d("GameInterstitialAd", "Interstitial AD onShowFailed. code = 2 message = network error");
                }
                return;
            }else {
                // While a show is pending the caller gets no failure now; the load started above
                // shows the ad through onLoad if it finishes within three seconds.
                if (!retryAfterFailed) {
                    if (showListener != null) {
                        showListener.onShowFailed(-3, "not ready");
                    }
                    if(debug) {
                        Log.d("GameInterstitialAd", "Interstitial AD onShowFailed. code = -3 message = not ready");
                    }
                }
            }

            userWantsShow = retryAfterFailed;
            if(debug) {
                Log.v("GameInterstitialAd", "show()-> load fail ! reload");
            }
        }
    }

    @Override
    public void show(GameAdShowListener listener) {
        // Storing the listener in the inherited field lets the SDK callbacks and a delayed
        // auto-show report to it.
        showListener = listener;
        showOnMainThread(true, showListener);
    }
}
