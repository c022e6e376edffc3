/*
 * Wraps an Audience Network rewarded video behind BaseVideo, translating SDK callbacks into the
 * base class's loaded, failed, clicked, impression, reward and closed events. initVideo must run
 * first, building the RewardedVideoAd from the held context and creating its listener.
 * onVideoStartLoad then waits for SDK initialization through ExistsCheck and loads with a one-shot
 * bid payload or without one. onVideoShow displays the ad. Errors and closing clear the ad
 * reference, so each built ad can be shown at most once and must be rebuilt before the next load.
 */
package com.tornetra.fblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.fblibrary.excuter.check.ExistsCheck;
import com.transsion.core.CoreUtil;

public class FanVideo extends BaseVideo {

    /**
     * Cleared on error, on close and on destroy, which makes isLoaded false and sends onVideoShow
     * to its error path.
     */
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedVideoAdListener;

    public FanVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void loadAd() {
        loadVideoAd();
    }


    private void loadVideoAd() {
        super.loadAd();
    }

    @Override
    public boolean isLoaded() {
        // Needs both a live reference and the SDK's own loaded state, so a closed or failed ad
        // reads as not loaded.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Only drops the references; the SDK object is not destroyed here.
        if(rewardedVideoAd != null){
            rewardedVideoAd = null;
        }

        if(rewardedVideoAdListener != null){
            rewardedVideoAdListener = null;
        }
        AdLogUtil.Log().d("video", "destroyAd " + getLogString());
    }

    @Override
    protected void initVideo() {
        // mContext is a reference that may already be cleared. In that case both fields stay null
        // and a later start load reports AD_FILL_OBJECT_EMPTY.
        if (mContext == null || mContext.get() == null){
            return;
        }

        Context context = mContext.get();
        if (context != null && mNetwork != null) {

            // Built with the held context itself, not its application context.
            rewardedVideoAd = new RewardedVideoAd(context, mNetwork.getCodeSeatId());
            rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Rewarded video failed to load
                    if(null != adError){
                        AdLogUtil.Log().w("video", "FanVideo --> ad load failed, error :" + adError.getErrorMessage() + getLogString());
                        adFailedToLoad(new TAdErrorCode(adError.getErrorCode(),adError.getErrorMessage()));
                    }
                    // Cleared even when adError is null, in which case no failure event is raised.
                    rewardedVideoAd = null;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video is loaded and ready to display
                    AdLogUtil.Log().d("video", "FanVideo --> Video Ad was loaded." + getLogString());
                    adLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdLogUtil.Log().d("video", "FanVideo --> Ad onAdClicked." + getLogString());
                    // Rewarded video has no per-ad info object, so null is passed to click and
                    // impression.
                    adClicked(null);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdLogUtil.Log().d("video", "FanVideo --> Ad was shown." + getLogString());
                    // Rewarded Video view is shown to the user
                    adImpression(null);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    AdLogUtil.Log().d("video", "FanVideo --> The user earned the reward." + getLogString());
                    // Fires on completion of the video, before and independently of the close
                    // event.
                    onReward();
                }

                @Override
                public void onRewardedVideoClosed() {
                    // Clearing here makes each loaded ad single-use; initVideo must rebuild it
                    // before another load.
                    rewardedVideoAd = null;
                    AdLogUtil.Log().d("video", "FanVideo --> video is adClosed" + getLogString());
                    // Rewarded Video View is closed
                    adClosed();

                }
            };

        }
    }


    @Override
    protected void onVideoStartLoad() {
        // Needs both objects from initVideo; after onError or close nulls the ad, this reports
        // AD_FILL_OBJECT_EMPTY.
        if (rewardedVideoAd != null && rewardedVideoAdListener != null) {
            try {
                long startTime=System.currentTimeMillis();
                ExistsCheck.initFan(CoreUtil.getContext(), new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult result) {
                        AdLogUtil.Log().d("FanVideo", "onInitialized "+(System.currentTimeMillis()-startTime));
                        // Rechecked inside the init callback because the ad may have been cleared
                        // while initialization was pending.
                        if (result != null && result.isSuccess() && rewardedVideoAd != null && mNetwork != null) {
                            try{
                                // Same bid rule as the native path: only a non-empty payload
                                // triggers a bid load.
                                boolean isRTB = !TextUtils.isEmpty(mNetwork.getBidInfo() != null ? mNetwork.getBidInfo().getPayload() : null);
                                // load a new ad
                                if (isRTB) {
                                    rewardedVideoAd.loadAd(rewardedVideoAd
                                            .buildLoadAdConfig()
                                            .withBid(mNetwork.getBidInfo().getPayload())
                                            .withAdListener(rewardedVideoAdListener)
                                            .build());
                                    // Consumes the bid so a retry on the same network loads
                                    // without it.
                                    mNetwork.setBidInfo(null);
                                } else {
                                    // load a new ad
                                    rewardedVideoAd.loadAd(rewardedVideoAd
                                            .buildLoadAdConfig()
                                            .withAdListener(rewardedVideoAdListener)
                                            .build());
                                }
                            } catch (Exception e){
                                AdLogUtil.Log().e("FanVideo", "onVideoStartLoad "+ Log.getStackTraceString(e));
                            }
                        } else{
                            // Reported for a failed init result and also for an ad or network
                            // cleared before the callback.
                            adFailedToLoad(TAdErrorCode.FAN_INIT_ERROR);
                        }
                    }
                });
            } catch (Exception e){
                AdLogUtil.Log().e("FanVideo", Log.getStackTraceString(e));
            }
        } else {
            adFailedToLoad(TAdErrorCode.AD_FILL_OBJECT_EMPTY);
        }
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // Show the ad when it's done loading.
        if (rewardedVideoAd != null) {
            AdLogUtil.Log().d("video", "FanVideo --> onVideoShow." + getLogString());
            // Shows without checking isAdLoaded first; only a null reference leads to the error
            // branch.
            rewardedVideoAd.show();
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("video", "FanVideo --> The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public boolean isSupportStopRequest() {
        return true;
    }
}
