/*
 * Unity rewarded-video executor for BaseVideo, built the same way as the interstitial executor.
 * initVideo builds the load and show listeners. onVideoStartLoad initializes Unity with the
 * network's application id and then loads the code seat placement, and onVideoShow plays it. The
 * loaded flag is set by the load callback, cleared on a show request and on destroy, and returned
 * by isLoaded. The reward is granted only when Unity reports that playback completed, and that
 * happens before the close event.
 */
package com.tornetra.unity.excuter;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.unity.check.ExistsCheck;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityVideo extends BaseVideo {

    /**
     * The flag is true from a successful load callback until the next show request or destroyAd.
     */
    private boolean               loaded = false;
    private IUnityAdsLoadListener loadListener;
    private IUnityAdsShowListener showListener;

    public UnityVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        loadListener = null;
        // With the show listener cleared, a later show request reports a show error instead of
        // reaching Unity.
        showListener =null;
        loaded = false;
        AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"destroy"+getLogString());
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void initVideo() {
        loadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onUnityAdsAdLoaded");
                // The flag is set before adLoaded so that isLoaded already returns true when the
                // base class reacts to the event.
                loaded = true;
                adLoaded();
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                AdLogUtil.Log().e(ExistsCheck.UNITY_TAG, "onUnityAdsFailedToLoad " + getLogString());
                adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad for "
                        + placementId + " with "+" error: [" + unityAdsLoadError + "] " + message));
            }
        };

        showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"Unity Ads failed to show ad for "
                        + placementId + " with error: " + "["
                        + unityAdsShowError + "] " + message+getLogString());
                onAdShowError(new TAdErrorCode(TAdErrorCode.UNITY_AD_SHOW_FAILED_CODE, "Unity Ads failed to show ad for "
                        + placementId + " with error: " + "["
                        + unityAdsShowError + "] " + message));
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onUnityAdsShowStart: " + placementId);
                adImpression(null);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onUnityAdsShowClick: " +placementId
                        + getLogString());
                adClicked(null);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState showCompletionState) {
                AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"onUnityAdsShowComplete: " + placementId+getLogString());
                // Any state other than COMPLETED, such as a skipped video, grants no reward, but
                // the ad is still closed below.
                if(showCompletionState== UnityAds.UnityAdsShowCompletionState.COMPLETED){
                    onReward();
                }
                // Close is reported after the reward, so listeners see the reward event first.
                adClosed();
            }
        };
    }

    @Override
    protected void onVideoStartLoad() {
        if(mNetwork !=null){
            ExistsCheck.initUnity(mNetwork.getApplicationId(),new IUnityAdsInitializationListener(){
                @Override
                public void onInitializationComplete() {
                    // The network is checked again because this callback runs later. Its code seat
                    // id is used as the Unity placement id.
                    if(mNetwork !=null){
                        UnityAds.load(mNetwork.getCodeSeatId(),loadListener);
                    }
                }
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    // The failure message carries only UnityAds.isInitialized() and drops the
                    // SDK's error and message.
                    adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ad error with : UnityAds.isInitialized() "+UnityAds.isInitialized()));
                    AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"UnityAds.isInitialized()"+UnityAds.isInitialized());
                }
            });
        }else{
            // Without a network there is no application id, so failure is reported at once and
            // Unity is never initialized.
            adFailedToLoad(new TAdErrorCode(TAdErrorCode.UNITY_AD_LOAD_FAILED_CODE, "Unity Ads failed to load ,network is null"));
            AdLogUtil.Log().d(ExistsCheck.UNITY_TAG,"network is null");
        }
    }

    @Override
    protected void onVideoShow(Activity activity) {
        if(mNetwork !=null && activity!=null && showListener!=null){
            // The flag is cleared before the show call, so isLoaded returns false once a show is
            // requested, even if the show later fails.
            loaded = false;
            UnityAds.show(activity,mNetwork.getCodeSeatId(),showListener);
        }else{
            onAdShowError(new TAdErrorCode(TAdErrorCode.UNITY_AD_SHOW_FAILED_CODE,
                    "Unity Ads failed to show ad。"));
        }
    }
}
