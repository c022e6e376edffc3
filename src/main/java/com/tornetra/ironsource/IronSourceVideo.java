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

public class IronSourceVideo extends BaseVideo {

    private boolean timedOut = false;

    public IronSourceVideo(Context context, Network network) {
        super(context, network);
    }

    private void registerListener() {
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {

            @Override
            public void onRewardedVideoAdLoadSuccess(final String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadSuccess s = " + s + getLogString());
                if (timedOut){
                    return;
                }
                Preconditions.runOnMainThread(() -> adLoaded());
            }

            @Override
            public void onRewardedVideoAdLoadFailed(final String s, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdLoadFailed s = " + s + "  --- ironSourceError = " + ironSourceError + getLogString());
                Preconditions.runOnMainThread(() -> {
                    if (null == ironSourceError) {
                        return;
                    }
                    if (!timedOut) {
                        adFailedToLoad(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage()));
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened(final String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdOpened s = " + s + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        IronSourceVideo.this.adImpression(null);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClosed(final String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClosed s = " + s + getLogString());
                Preconditions.runOnMainThread(() -> adClosed());
            }


            @Override
            public void onRewardedVideoAdRewarded(final String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdRewarded s = " + s + getLogString());
                Preconditions.runOnMainThread(() -> notifyReward(IronSourceVideo.this));
            }

            @Override
            public void onRewardedVideoAdShowFailed(String s, final IronSourceError ironSourceError) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdShowFailed s = " + s + " ---  ironSourceError = " + ironSourceError + getLogString());
                if (null == ironSourceError) {
                    return;
                }
                Preconditions.runOnMainThread(() -> onAdShowError(new TAdErrorCode(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage())));
            }


            @Override
            public void onRewardedVideoAdClicked(final String s) {
                AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onRewardedVideoAdClicked s = " + s + getLogString());
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        IronSourceVideo.this.adClicked(null);
                    }
                });

            }


        });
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
        return 30 * 1000;
    }

    @Override
    protected void onVideoStartLoad() {
        if (null == mNetwork) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            return;
        }

        if (!ExistsCheck.initIronSource(mNetwork.getApplicationId())) {
            AdLogUtil.Log().e("iron_source_log", "onVideoStartLoad init fail");
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            return;
        }

        Activity mainActivity = LifecycleUtil.getMainActivity();
        if (null == mainActivity || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
            AdLogUtil.Log().e("iron_source_log", "IronSourceVideo --> onVideoStartLoad --> null == mainActivity || null == mNetwork" + getLogString());
            return;
        }

        registerListener();
        IronSource.loadISDemandOnlyRewardedVideo(mainActivity, mNetwork.getCodeSeatId());
    }

    @Override
    public boolean isLoaded() {
        return null != mNetwork && !TextUtils.isEmpty(mNetwork.getCodeSeatId()) && IronSource.isISDemandOnlyRewardedVideoAvailable(mNetwork.getCodeSeatId());
    }

    @Override
    public void onTimeOut() {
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
            registerListener();
            IronSource.showISDemandOnlyRewardedVideo(mNetwork.getCodeSeatId());
        } else {
            AdLogUtil.Log().d("iron_source_log", "IronSourceVideo --> onVideoShow --> available == false" + getLogString());
            onAdShowError(TAdErrorCode.IRON_SOURCE_VIDEO_DEFAULT_ERROR);
        }
    }


}
