// Stand-in for the IronSource SDK (com.ironsource.mediationsdk): plain test ads, no network.
package com.ironsource.mediationsdk;

import com.zenvedor.screwlogic.host.ads.TestAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

/** Demand-only: one listener per format, ads kept by instance id with the activity that loaded them. */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static final Map<String, Activity> interstitials = new HashMap<>();
    private static final Map<String, Activity> videos = new HashMap<>();

    public static String getAdvertiserId(Context context) {
        return "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Ignored in this stub; the SDK keeps the user id for its ad requests.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Does nothing here, unlike the SDK, which starts initializing for the app key and units;
     * loads in this stub succeed without it.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Any non-empty id loads on TestAd.post with no network, whereas the SDK fetches an ad and can
     * report no fill.
     */
    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        TestAd.post(() -> {
            if (TextUtils.isEmpty(instanceId)) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(510, "No instance id"));
                return;
            }
            interstitials.put(instanceId, activity);
            interstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitials.containsKey(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        Activity activity = interstitials.remove(instanceId);
        if (activity == null) {
            interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
            return;
        }
        ISDemandOnlyInterstitialListener listener = interstitialListener;
        TestAd.show(activity, () -> listener.onInterstitialAdClicked(instanceId),
                () -> listener.onInterstitialAdClosed(instanceId));
        listener.onInterstitialAdOpened(instanceId);
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        TestAd.post(() -> {
            if (TextUtils.isEmpty(instanceId)) {
                videoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(510, "No instance id"));
                return;
            }
            videos.put(instanceId, activity);
            videoListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return videos.containsKey(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        Activity activity = videos.remove(instanceId);
        if (activity == null) {
            videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
            return;
        }
        ISDemandOnlyRewardedVideoListener listener = videoListener;
        TestAd.show(activity, () -> listener.onRewardedVideoAdClicked(instanceId), () -> {
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
        listener.onRewardedVideoAdOpened(instanceId);
    }
}
