/*
 * Serves IronSource demand-only interstitials for the shared interstitial base, using the
 * network's code seat id as the IronSource instance id. Loading initialises IronSource with the
 * network's application id, registers a listener and asks the SDK to load with the main activity.
 * Listener callbacks move onto the main thread and become the base class's loaded, failed,
 * impression, click, close and show-error events. A timeout sets a flag that silences later load
 * callbacks, then settles the load by asking the SDK whether the ad is ready.
 */
package com.tornetra.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceInterstitial extends BaseInterstitial {
    /**
     * Once true it stays true for this instance, and ready or failed callbacks from the SDK are
     * ignored from then on.
     */
    private boolean timedOut = false;

    /** The listener each instance id's interstitial registered last. */
    private static final Map<String, ISDemandOnlyInterstitialListener> LISTENERS = new HashMap<>();
    /** The one listener the SDK holds: it hands each callback to the listener of the instance id it names. */
    private static final ISDemandOnlyInterstitialListener BY_INSTANCE_ID = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            LISTENERS.get(instanceId).onInterstitialAdReady(instanceId);
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            LISTENERS.get(instanceId).onInterstitialAdLoadFailed(instanceId, ironSourceError);
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            LISTENERS.get(instanceId).onInterstitialAdOpened(instanceId);
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            LISTENERS.get(instanceId).onInterstitialAdClosed(instanceId);
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            LISTENERS.get(instanceId).onInterstitialAdShowFailed(instanceId, ironSourceError);
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            LISTENERS.get(instanceId).onInterstitialAdClicked(instanceId);
        }
    };

    public IronSourceInterstitial(Context context, Network network) {
        super(context, network);
    }

    private void registerListener() {
        // Captured so the method reference below targets this interstitial; inside the anonymous
        // listener, "this" means the listener.
        final IronSourceInterstitial ironSourceInterstitial = this;
        // The SDK holds one listener for every instance, so this one is kept for the instance id,
        // replacing that of an earlier interstitial of the same id; it is registered again just
        // before showing.
        LISTENERS.put(mNetwork.getCodeSeatId(), new ISDemandOnlyInterstitialListener() {

            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdReady instanceId = " + instanceId + getLogString());
                if (!timedOut) {
                    Preconditions.runOnMainThread(ironSourceInterstitial::adLoaded);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdLoadFailed --> " + "instanceId = " + instanceId + " --- error = " + ironSourceError + getLogString());
                // A null error produces no callback, which leaves the outcome to the timeout.
                if (ironSourceError != null) {
                    if (!timedOut) {
                        Preconditions.runOnMainThread(() -> adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage())));
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdOpened instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        // The opened event counts as the impression, and no extra data is passed.
                        adImpression(null);
                    }
                });
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClosed instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(() -> adClosed());
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onRewardedVideoAdShowFailed " + ironSourceError + getLogString());
                if (ironSourceError != null) {
                    // Show failures are reported only when the SDK supplies an error object.
                    Preconditions.runOnMainThread(() -> onAdShowError(new TAdErrorCode(ironSourceError.getErrorCode(), "IronSourceInterstitial --> ironSourceError : " + ironSourceError.getErrorMessage())));
                }
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceInterstitial --> onInterstitialAdClicked instanceId = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        adClicked(null);
                    }
                });
            }
        });
        IronSource.setISDemandOnlyInterstitialListener(BY_INSTANCE_ID);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("iron_source_log","destroy " + getLogString());
    }

    @Override
    protected int getTimeOutTime() {
        // Returns 30000; read as milliseconds, this is 30 seconds.
        return 30000;
    }

    @Override
    protected void initInterstitial() {
        
    }

    @Override
    public boolean isLoaded() {
        // False when there is no network or seat id; otherwise the SDK decides by instance id.
        return mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) &&
                IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId());
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            onAdShowError(TAdErrorCode.IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR);
            return;
        }
        // Readiness is checked at show time, and an ad that is not ready is reported as a show
        // error instead of calling the SDK.
        if (IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId())) {
            registerListener();
            IronSource.showISDemandOnlyInterstitial(mNetwork.getCodeSeatId());
        } else {
            onAdShowError(TAdErrorCode.IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR);
        }
    }

    @Override
    protected void onInterstitialStartLoad() {
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR);
            return;
        }

        // The network is checked first because initialisation needs its application id, and a
        // failed init ends the load at once.
        boolean init = ExistsCheck.initIronSource(mNetwork.getApplicationId());

        if (!init) {
            AdLogUtil.Log().e("iron_source_log", "onInterstitialStartLoad init fail");
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR);
            return;
        }

        // The SDK load call needs an Activity, so with no main activity or an empty seat id the
        // load fails immediately.
        Activity mainActivity = LifecycleUtil.getMainActivity();
        if (null == mainActivity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR);
            AdLogUtil.Log().e("iron_source_log", "IronSourceInterstitial --> onInterstitialStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
            return;
        }
        registerListener();
        IronSource.loadISDemandOnlyInterstitial(mainActivity, mNetwork.getCodeSeatId());
    }

    @Override
    public void onTimeOut() {
        // Set before deciding, so load callbacks that arrive afterwards are dropped.
        timedOut = true;
        boolean isLoaded = mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId())
                && IronSource.isISDemandOnlyInterstitialReady(mNetwork.getCodeSeatId());
        // An ad that became ready without a callback still counts as loaded; otherwise the load
        // ends with the timeout error.
        if(isLoaded) {
            adLoaded();
        }else {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_TIME_OUT_ERROR);
        }

    }
}
