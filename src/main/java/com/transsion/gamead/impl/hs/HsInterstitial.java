/*
 * Loads and shows an interstitial from the mediation SDK's TInterstitialAd for BaseInterstitial.
 * doLoad makes a new HsInterstitialListener that holds the caller's load listener; requestLoad
 * builds a new TInterstitialAd with that listener and loads it; doShow attaches the show listener
 * and shows. The listener keeps the base class's loading and idle flags and its tracker up to date
 * and decides what follows: on an error it retries through retryLoad while AdSwitch is enabled,
 * and on close it loads again when preloading is allowed. doLoad has to come before requestLoad,
 * because the request body takes whatever listener doLoad last made.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.proguard.Logger;

public class HsInterstitial extends BaseInterstitial {

    private TInterstitialAd interstitialAd;
    private HsInterstitialListener listener;


    @Override
    protected void releaseAd() {
        // After release, isReady is false until requestLoad builds a new ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (listener != null) {
            listener = null;
        }
        Logger.logDebug("GAD_Interstitial", "Interstitial was destroy by hs.");
    }

    @Override
    protected boolean isReady() {
        // Needs both an ad object and the SDK reporting a loaded ad.
        return interstitialAd != null && interstitialAd.hasAd();
    }

    @Override
    protected void requestLoad() {
        // loading is set before the context check, and the null-context branch leaves it to
        // destroy.
        loading = true;
        String unitId = AdInitializer.get().interstitialUnitId;
        if (context == null) {
            Logger.logError("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy.");
            destroy();
        } else {
            Logger.logDebug("GAD_Interstitial", "Call load interstitial ad by hs " +
                    ", the ad unit = " + unitId);
            // Each request builds a new SDK ad on the application context and replaces the stored
            // one.
            interstitialAd = new TInterstitialAd(context.getApplicationContext(), unitId);
            TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdListener(listener)
                    .build();
            interstitialAd.setRequestBody(adRequestBody);
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void doLoad(GameAdLoadListener loadListener) {
        // A new listener per load drops the show listener of the previous ad.
        listener = new HsInterstitialListener();
        listener.setLoadListener(loadListener);
    }

    @Override
    protected void onLoadFailed(int error, String msg, GameAdLoadListener loadListener) {
        // Logs and forwards the final failure to the caller's load listener, if any.
        Logger.logError("GAD_Interstitial", "Retry much times! Stop to retry.");
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(error, msg);
        }
    }

    @Override
    protected void doShow(Activity activity, GameAdShowListener showListener) {
        Logger.logDebug("GAD_Interstitial", "Call show interstitial ad by hs" +
                ", the ad unit = " + AdInitializer.get().interstitialUnitId);
        // The show listener is attached only when doLoad has created a listener.
        if (listener != null) {
            listener.setShowListener(showListener);
        }
        // Relies on requestLoad having built interstitialAd.
        interstitialAd.show(activity);
    }

    private class HsInterstitialListener extends TAdListener {

        private GameAdLoadListener loadListener;
        private GameAdShowListener showListener;

        public void setLoadListener(GameAdLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onClicked(int code) {
            Logger.logVerbose("GAD_Interstitial", "On interstitial ad was click by hs.");
            tracker.markClick().track();
            if (showListener != null) {
                showListener.onClick();
            }
        }

        @Override
        public void onClosed(int code) {
            Logger.logVerbose("GAD_Interstitial", "On interstitial ad was close by hs.");
            tracker.markClose().track();
            if (showListener != null) {
                showListener.onClose();
            }
            // The reload reuses this listener object, so the same load and show listeners also get
            // the next ad's events.
            if (AdConfigHelper.canInterstitialPreload()) {
                Logger.logDebug("GAD_Interstitial", "Auto load next interstitial by hs.");
                requestLoad();
            }
        }

        @Override
        public void onError(TAdErrorCode code) {
            int error = code.getErrorCode();
            String msg = code.getErrorMessage();
            Logger.logError("GAD_Interstitial", "On interstitial ad error by hs" +
                    ", the code = " + error + ",the message = " + msg);
            tracker.markLoad(false).track();
            loading = false;
            // With no context the error goes straight to the load listener and the ad is
            // destroyed, with no retry.
            if (context == null) {
                Logger.logDebug("GAD_Interstitial", "Can not get context,maybe reward is on destroy. Stop to retry.");
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(error, msg);
                }
                destroy();
            } else {
                // idle is cleared, then retryLoad takes the error and the load listener so it can
                // report them when retrying ends.
                idle = false;
                if (AdSwitch.getInstance().isEnabled()) {
                    retryLoad(error, msg, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.onAdFailedToLoad(error, msg);
                    }
                }
            }
        }

        @Override
        public void onLoad() {
            // super.onLoad() runs first; then, with a context, idle and reset() run before the
            // load is tracked and reported.
            super.onLoad();
            Logger.logDebug("GAD_Interstitial", "On internal ad was loaded by hs.");
            if (context == null) {
                Logger.logError("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
            } else {
                idle = true;
                reset();
                tracker.markLoad(true).track();
                loading = false;
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onShow(int code) {
            // The code from the SDK is only logged as the ad source.
            Logger.logVerbose("GAD_Interstitial", "On interstitial ad was show by hs. The ad source = " + code);
            tracker.markShow(true).track();
            if (showListener != null) {
                showListener.onShow();
            }
        }

        public void setShowListener(GameAdShowListener showListener) {
            this.showListener = showListener;
        }
    }
}
