/*
 * Adapts an AdMob interstitial ad to the BaseInterstitial lifecycle. requestLoad starts an AdMob
 * load with an InterstitialLoadCallback. On success that callback stores the ad, tracks the load
 * and notifies the listener saved by doLoad; on failure it either retries through the base class
 * or reports the error. doShow attaches a full-screen callback that tracks click, show and close
 * and forwards them to the caller's show listener, then shows the stored ad. The inherited
 * context, loading and idle fields are shared with the base class, and a null context at load time
 * or result time ends in destroy().
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.AdSwitch;
import com.transsion.gamead.impl.BaseInterstitial;
import com.transsion.gamead.proguard.Logger;

public class AdmobInterstitial extends BaseInterstitial {
    /**
     * The loaded ad; isReady() is true exactly when this is non-null. It is cleared after the ad
     * closes or fails to show, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Listener given to doLoad; it hears the result of every later load attempt, including
     * automatic reloads after a close.
     */
    private GameAdLoadListener adLoadListener;
    /**
     * Holds the callback of the most recent requestLoad call; releaseAd drops it.
     */
    private InterstitialLoadCallback loadCallback;

    @Override
    protected void releaseAd() {
        // The full-screen callback is detached before the reference is dropped, so no late AdMob
        // event reaches the show listener of a released ad.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        adLoadListener = null;
        loadCallback = null;
        Logger
                .logDebug("GAD_Interstitial", "On internal ad was destroy by admob.");
    }

    @Override
    protected boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    protected void requestLoad() {
        // Set before the context check; it is reset to false on the null-context path here and in
        // both load callbacks.
        loading = true;
        String adUnitId = AdInitializer.get().interstitialUnitId;
        AdRequest request = new AdRequest.Builder().build();
        // Without a context no load can start, so the ad is destroyed instead of being retried.
        if (context == null) {
            loading = false;
            Logger
                    .logError("GAD_Interstitial", "Can not get context,maybe interstitial is on destroy by admob.");
            destroy();
        } else {
            Logger
                    .logDebug("GAD_Interstitial", "Call load interstitial ad by admob , the ad unit = " + adUnitId);
            loadCallback = new InterstitialLoadCallback();
            // The result arrives asynchronously in loadCallback, and loading stays true until
            // then.
            InterstitialAd.load(context.getApplicationContext(), AdInitializer.get().interstitialUnitId, request, loadCallback);
        }
    }

    /**
     * Logs, then forwards the error code and message to listener; does nothing when listener is
     * null.
     */
    @Override
    protected void onLoadFailed(int error, String msg, GameAdLoadListener listener) {
        if (listener != null) {
            Logger
                    .logError("GAD_Interstitial", "Retry much times! Stop to retry.");
            listener.onAdFailedToLoad(error, msg);
        }
    }

    /**
     * Only records the listener; requestLoad makes the actual request, and the load callback
     * reports to this field.
     */
    @Override
    protected void doLoad(GameAdLoadListener loadListener) {
        this.adLoadListener = loadListener;
    }

    @Override
    protected void doShow(Activity activity, final GameAdShowListener showListener) {
        Logger
                .logDebug("GAD_Interstitial", "User request show interstitial ad by admob.");
        // Replaces the stored context with the showing activity's application context, so a reload
        // started on close has a context.
        context = activity.getApplicationContext();
        // Expects a loaded ad: interstitialAd is used without a null check, so callers must check
        // isReady() first.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger
                        .logDebug("GAD_Interstitial", "On interstitial ad clicked by admob.");
                tracker.markClick().track();
                if (showListener != null) {
                    showListener.onClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Logger
                        .logDebug("GAD_Interstitial", "On close interstitial ad by admob.");
                tracker.markClose().track();
                // Drops the shown ad so isReady() is false until the next load succeeds.
                interstitialAd = null;
                if (showListener != null) {
                    showListener.onClose();
                }
                // With preload allowed, a new load starts right after close so the next show can
                // be served; otherwise nothing loads until it is requested again.
                if (AdConfigHelper.canInterstitialPreload()) {
                    Logger
                            .logDebug("GAD_Interstitial", "Auto load interstitial ad while ad close by admob.");
                    requestLoad();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger
                        .logDebug("GAD_Interstitial", "On interstitial ad show failed by admob. The error code = " + adError.getCode() + ",error message = " + adError.getMessage());
                tracker.markShow(false).track();
                // A failed show also consumes the ad, but unlike a close it starts no reload.
                interstitialAd = null;
                if (showListener != null) {
                    showListener.onShowFailed(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger
                        .logDebug("GAD_Interstitial", "On interstitial ad was impression by admob.");
                if (showListener != null) {
                    showListener.onAdImpression();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Logger
                        .logDebug("GAD_Interstitial", "On interstitial ad was show by admob.");
                tracker.markShow(true).track();
                if (showListener != null) {
                    showListener.onShow();
                }
            }
        });
        interstitialAd.show(activity);
    }

    /**
     * Receives the result of one requestLoad call and updates the shared loading, idle and
     * interstitialAd state.
     */
    private class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Logger
                    .logError("GAD_Interstitial", "On interstitial ad error by admob, the code = " + loadAdError.getCode() + ",the message = " + loadAdError.getMessage());
            tracker.markLoad(false).track();
            interstitialAd = null;
            loading = false;
            // A null context means the ad was released while loading, so the failure goes straight
            // to the listener and no retry is attempted.
            if (context == null) {
                Logger
                        .logDebug("GAD_Interstitial", "Can not get context,maybe reward is on destroy by admob. Stop to retry.");
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                }
                destroy();
            } else {
                //reset idle when load failed.
                idle = false;
                // Retries go through the base class only while the ad switch is enabled; otherwise
                // the error goes straight to the listener.
                if (AdSwitch.getInstance().isEnabled()) {
                    retryLoad(loadAdError.getCode(), loadAdError.getMessage(), adLoadListener);
                } else if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                }
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd internalAd) {
            super.onAdLoaded(internalAd);
            Logger
                    .logDebug("GAD_Interstitial", "On internal ad was loaded by admob.");
            // A load that finishes after release is not stored; the ad is destroyed instead.
            if (context == null) {
                Logger
                        .logError("GAD_Interstitial", "Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                destroy();
            } else {
                if (internalAd != null) {
                    //set the on paid event listener
                    internalAd.setOnPaidEventListener(new InterstitialPaidListener(AdmobInterstitial.this));
                }
                // State is updated and the ad stored before onAdLoaded is called, so the listener
                // already sees isReady() as true.
                idle = true;
                reset();
                tracker.markLoad(true).track();
                loading = false;
                interstitialAd = internalAd;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }
        }
    }
}
