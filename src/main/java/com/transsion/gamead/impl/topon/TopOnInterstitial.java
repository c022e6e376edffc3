/*
 * Loads and shows TopOn interstitials on top of BaseInterstitial. doLoad creates a new
 * InterstitialListener that holds the caller's load listener. requestLoad then builds an
 * ATInterstitial for the configured unit, attaches that listener and starts the load, so doLoad
 * has to run first. The listener's callbacks update the shared loading and idle flags and the
 * tracker, retry or report load failures, and preload the next ad after a close when config
 * allows. doShow adds the show listener to the same listener object before it shows the ad.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.proguard.Logger;

public class TopOnInterstitial extends BaseInterstitial {

    /**
     * requestLoad replaces this with a new instance on each call, and releaseAd sets it to null.
     */
    private ATInterstitial atInterstitial;

    @Override
    protected void requestLoad() {
        // A null context means the ad has been torn down, so the load is dropped and destroy runs
        // in its place.
        if (null == context) {
            loading = false;
            Logger.logError("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by top on.");
            destroy();
        } else {
            loading = true;
            String unitId = AdInitializer.get().interstitialUnitId;
            Logger.logDebug("GAD_Interstitial", "Call load interstitial ad by top on , the ad unit = " + unitId);
            // A new SDK instance is built on every call, and the previous one is simply replaced.
            atInterstitial = new ATInterstitial(context.getApplicationContext(), unitId);
            // This is the listener doLoad created; if doLoad has not run, the value passed here is
            // null.
            atInterstitial.setAdListener(adListener);
            atInterstitial.load();
        }
    }

    @Override
    protected boolean isReady() {
        return atInterstitial != null && atInterstitial.isAdReady();
    }

    @Override
    protected void doLoad(GameAdLoadListener listener) {
       // A new listener for each load means a show listener from an earlier load is not kept.
       adListener = new InterstitialListener();
       adListener.setLoadListener(listener);
    }

    private InterstitialListener adListener;

    @Override
    protected void onLoadFailed(int code, String message, GameAdLoadListener listener) {
        // The log marks this as the point where retrying ends; with a null listener the failure is
        // only dropped.
        if (null != listener) {
            Logger.logError("GAD_Interstitial", "Retry much times! Stop to retry.");
            listener.onAdFailedToLoad(code, message);
        }

    }

    @Override
    protected void releaseAd() {
        if (null != atInterstitial) {
            atInterstitial.setAdListener(null);
        }
        // Both references are cleared, so isReady returns false from here on.
        adListener = null;
        atInterstitial = null;

        Logger.logDebug("GAD_Interstitial", "Interstitial was destroy by top on.");
    }


    @Override
    protected void doShow(Activity activity, GameAdShowListener listener) {
        Logger.logDebug("GAD_Interstitial", "Call show interstitial ad by top on, the ad unit = " + AdInitializer.get().interstitialUnitId);

        // The show listener is attached to the current load's listener before show, so the show,
        // click and close callbacks can reach it.
        if (null != adListener) adListener.setShowListener(listener);
        atInterstitial.show(activity);
    }

    /**
     * Connects SDK interstitial callbacks to the caller's load and show listeners, which doLoad
     * and doShow set separately, and records each event on the tracker.
     */
    private class InterstitialListener implements ATInterstitialListener {
        private GameAdLoadListener loadListener;

        private GameAdShowListener showListener;

        @Override
        public void onInterstitialAdLoaded() {
            Logger.logDebug("GAD_Interstitial", "On interstitial ad loaded successful by top on.");
            if(null == context) {
                Logger.logError("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
                return;
            }

            // idle is set and reset() runs first. The tracker then records the success and loading
            // is cleared, all before the caller's onAdLoaded.
            idle = true;
            reset();

            tracker.markLoad(true).track();
            loading = false;

            if(null != loadListener) {
                loadListener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Logger.logError("GAD_Interstitial", "On interstitial ad error by top on, the code = " + adError.getCode() + ",the message = " + adError.getDesc());
            // The failure is tracked before the context check, so it is recorded even while the ad
            // is being torn down.
            tracker.markLoad(false).track();


            loading = false;
            if(null == context){
                Logger.logDebug("GAD_Interstitial", "Can not get context,maybe reward is on destroy by top on. Stop to retry.");
                if(null != loadListener) loadListener.onAdFailedToLoad(Integer.parseInt(adError.getCode()), adError.getDesc());
                destroy();
                return;
            }

            // idle is cleared on failure, where the success path sets it.
            idle = false;

            // With the switch on, the failure goes to retryLoad along with the load listener. With
            // it off, the caller is told at once with the parsed code.
            if (com.transsion.gamead.constant.AdSwitch.getInstance().isEnabled()) {
                retryLoad(Integer.parseInt(adError.getCode()), adError.getDesc(), loadListener);
            } else {
                if(null != loadListener) loadListener.onAdFailedToLoad(Integer.parseInt(adError.getCode()), adError.getDesc());
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Interstitial", "On interstitial ad clicked by top on.");
            tracker.markClick().track();
            if (showListener != null) {
                showListener.onClick();
            }
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            Logger.logVerbose("GAD_Interstitial", "On interstitial ad show by top on.");
            tracker.markShow(true).track();
            if (null != showListener) {
                showListener.onShow();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Interstitial", "On interstitial ad close by top on.");
            tracker.markClose().track();
            if (null != showListener) {
                showListener.onClose();
            }

            /**
             * Load next ad.
             */
            if (AdConfigHelper.canInterstitialPreload()) {
                Logger.logDebug("GAD_Interstitial", "Auto load interstitial ad while ad close by top on.");
                // The preload keeps the same adListener, which still holds the original load
                // listener, so that caller's onAdLoaded fires again when the next ad is ready.
                requestLoad();
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Interstitial", "On interstitial video ad start by top on.");

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            Logger.logDebug("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Logger.logDebug("GAD_Interstitial", "On interstitial video ad error by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
            // A video error is counted as a failed show and passed to the show listener with the
            // parsed code.
            tracker.markShow(false).track();
            if (null != showListener) {
                showListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
            }
        }

        public void setLoadListener(GameAdLoadListener listener) {
            this.loadListener = listener;
        }

        public void setShowListener(GameAdShowListener listener) {
            this.showListener = listener;
        }
    }

}
