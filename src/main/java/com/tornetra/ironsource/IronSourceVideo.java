/*
 * Adapts the IronSource demand-only rewarded video SDK to BaseVideo. onVideoStartLoad initializes
 * the SDK through ExistsCheck, registers a per-instance listener and requests a load for the
 * network's code seat id, and onVideoShow re-registers that listener and shows the ad. The SDK
 * keeps only one rewarded listener, so the static BY_INSTANCE_ID forwarder is installed each time
 * and passes every callback to the entry stored under that instance id in the static LISTENERS
 * map, which all IronSourceVideo objects share. Callbacks are posted to the main thread and become
 * the base class's loaded, failed, impression, click, reward and close events, and the timedOut
 * flag silences late load results.
 */
package com.tornetra.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceVideo extends BaseVideo {

    /**
     * Set by onTimeOut; once true, load success and failure callbacks are dropped, so the result
     * reported by the timeout is the only load result.
     */
    private boolean timedOut = false;

    /** The listener each instance id's video registered last. */
    private static final Map<String, ISDemandOnlyRewardedVideoListener> LISTENERS = new HashMap<>();
    /** The one listener the SDK holds: it hands each callback to the listener of the instance id it names. */
    private static final ISDemandOnlyRewardedVideoListener BY_INSTANCE_ID = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            // Each forward depends on registerListener having stored an entry for this instance id
            // before the SDK calls back.
            LISTENERS.get(instanceId).onRewardedVideoAdLoadSuccess(instanceId);
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            LISTENERS.get(instanceId).onRewardedVideoAdLoadFailed(instanceId, ironSourceError);
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            LISTENERS.get(instanceId).onRewardedVideoAdOpened(instanceId);
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            LISTENERS.get(instanceId).onRewardedVideoAdClosed(instanceId);
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            LISTENERS.get(instanceId).onRewardedVideoAdRewarded(instanceId);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            LISTENERS.get(instanceId).onRewardedVideoAdShowFailed(instanceId, ironSourceError);
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            LISTENERS.get(instanceId).onRewardedVideoAdClicked(instanceId);
        }
    };

    public IronSourceVideo(Context context, Network network) {
        super(context, network);
    }

    /**
     * Stores this object's callbacks under its code seat id, replacing anything another
     * IronSourceVideo with the same id stored, then installs the shared forwarder as the SDK
     * listener. It runs before each load and before each show, so callbacks reach the object that
     * made the latest request for that id.
     */
    private void registerListener() {
        // The SDK holds one listener for every instance, so this one is kept for the instance id.
        LISTENERS.put(mNetwork.getCodeSeatId(), new ISDemandOnlyRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadSuccess(final String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadSuccess s = " + instanceId + getLogString());
                // Checked on the SDK callback thread before posting: a success arriving after
                // onTimeOut has already reported a result is ignored.
                if (timedOut){
                    return;
                }
                Preconditions.runOnMainThread(() -> adLoaded());
            }

            @Override
            public void onRewardedVideoAdLoadFailed(final String instanceId, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadFailed s = " + instanceId + "  --- ironSourceError = " + ironSourceError + getLogString());
                Preconditions.runOnMainThread(() -> {
                    // A null error produces no failure event at all; the timedOut check runs
                    // inside the posted task, so it sees the flag as it is when the task runs.
                    if (null == ironSourceError) {
                        return;
                    }
                    if (!timedOut) {
                        adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened(final String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdOpened s = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        // Opening the ad is reported as its impression, with no extra data passed.
                        IronSourceVideo.this.adImpression(null);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClosed(final String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClosed s = " + instanceId + getLogString());
                Preconditions.runOnMainThread(() -> adClosed());
            }


            @Override
            public void onRewardedVideoAdRewarded(final String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdRewarded s = " + instanceId + getLogString());
                // Goes through the static notifyReward so that the outer instance's onReward is
                // called from the lambda.
                Preconditions.runOnMainThread(() -> notifyReward(IronSourceVideo.this));
            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdShowFailed s = " + instanceId + " ---  ironSourceError = " + ironSourceError + getLogString());
                // A show failure that carries no error object produces no event.
                if (null == ironSourceError) {
                    return;
                }
                Preconditions.runOnMainThread(() -> onAdShowError(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage())));
            }


            @Override
            public void onRewardedVideoAdClicked(final String instanceId) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClicked s = " + instanceId + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        IronSourceVideo.this.adClicked(null);
                    }
                });

            }


        });
        // The forwarder is one static object, so setting it again on each registration leaves the
        // same listener in place for every instance.
        IronSource.setISDemandOnlyRewardedVideoListener(BY_INSTANCE_ID);
    }

    static void notifyReward(IronSourceVideo ironSourceVideo){
        ironSourceVideo.onReward();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("iron_source_log", "destroy " + getLogString());
    }

    @Override
    protected int getTimeOutTime() {
        // 30 × 1000 = 30000 for the base class's load timeout, which is 30 seconds if it is read
        // as milliseconds.
        return 30 * 1000;
    }

    @Override
    protected void onVideoStartLoad() {
        if (null == mNetwork) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            return;
        }

        // Starts the SDK on first use with the network's application id; an empty id fails the
        // load here.
        if (!ExistsCheck.initIronSource(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("iron_source_log", "onVideoStartLoad init fail");
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            return;
        }

        Activity mainActivity = LifecycleUtil.getMainActivity();
        // Loading needs a live activity and a non-empty code seat id, because that id is the
        // instance id for every SDK call and the key in LISTENERS.
        if (null == mainActivity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            AdLogUtil.Log().e("iron_source_log", "IronSourceVideo --> onVideoStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
            return;
        }

        // Registration must come before the load request so that the SDK's load callbacks find
        // this object's entry.
        registerListener();
        IronSource.loadISDemandOnlyRewardedVideo(mainActivity, mNetwork.getCodeSeatId());
    }

    @Override
    public boolean isLoaded() {
        // The checks short-circuit, so the SDK is asked about availability only when a non-empty
        // code seat id exists.
        return null != mNetwork && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId());
    }

    @Override
    public void onTimeOut() {
        // The flag is set first so that SDK load callbacks arriving later are dropped; if the ad
        // became available anyway, the timeout is reported as a successful load.
        timedOut = true;
        if (isLoaded()) {
            adLoaded();
        } else {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_TIME_OUT_ERROR);
        }
    }

    @Override
    protected void initVideo() {

    }

    @Override
    protected void onVideoShow(Activity activity) {
        if (null == mNetwork || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            onAdShowError(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            return;
        }

        boolean available = IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId());
        if (available) {
            // Re-registering here lets the opened, rewarded, closed, clicked and show-failure
            // callbacks reach this object, even if another video with the same code seat id
            // registered after this one loaded.
            registerListener();
            IronSource.showISDemandOnlyRewardedVideo(mNetwork.getCodeSeatId());
        } else {
            AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onVideoShow --> available == false" + getLogString());
            onAdShowError(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
        }
    }


}
