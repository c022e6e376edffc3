/*
 * Loads and shows one Google Mobile Ads rewarded ad through the BaseVideo lifecycle. initVideo
 * creates the load callback, and onVideoStartLoad then passes it to RewardedAd.load. Calling
 * onVideoStartLoad before initVideo, or after destroyAd, fails at once with code 1. A loaded ad is
 * held in rewardedAd, which isLoaded reports on. onVideoShow routes show, click, paid and reward
 * events to the base-class reports, and dismissal or a show failure clears the ad so it is not
 * shown twice.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AdmobVideo extends BaseVideo {
    private static final String TAG = "AdmobVideo";

    /**
     * Set by a successful load. Cleared on load failure, show failure, dismissal and destroy.
     */
    private RewardedAd rewardedAd;
    /**
     * Created by initVideo. It is null before that and after destroyAd, and either way
     * onVideoStartLoad fails.
     */
    private RewardedAdLoadCallback rewardedAdLoadCallback;

    public AdmobVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        AdLogUtil.Log().d(TAG, "AdmobVideo --> destroy" + getLogString());
        // Clearing the field does not detach a callback already passed to RewardedAd.load. It only
        // blocks new loads until initVideo runs again.
        if (rewardedAdLoadCallback != null) {
            rewardedAdLoadCallback = null;
        }
    }

    @Override
    protected boolean supportTimer() {
        return false;
    }


    @Override
    protected void initVideo() {
        rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                AdLogUtil.Log().d(TAG, "AdmobVideo --> Video Ad was loaded." + getLogString());
                adLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                rewardedAd = null;
                // A failed load also discards any ad held from an earlier load, so isLoaded
                // becomes false.
                AdLogUtil.Log().w(TAG, "AdmobVideo --> ad load failed, error :" + loadAdError.toString() + getLogString());
                adFailedToLoad(new TAdErrorCode(loadAdError.getCode(), loadAdError.getMessage()));

            }
        };
    }

    @Override
    protected void onVideoStartLoad() {
        // All three checks share one error, so code 1 here does not say which of them failed.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId()) || rewardedAdLoadCallback == null) {
            adFailedToLoad(new TAdErrorCode(1, "rewardedAdLoadCallback or codeSeatId is null"));
            return;
        }
        try {
            RewardedAd.load(CoreUtil.getContext(), mNetwork.getCodeSeatId(), PlatformUtil.createAdRequest(), rewardedAdLoadCallback);
        } catch (Exception e) {
            AdLogUtil.Log().e(TAG, "onVideoStartLoad " + Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(1, e.getMessage()));
        }
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // A null activity returns without any show error reaching the base class.
        if (null == activity) {
            AdLogUtil.Log().w(TAG, "AdmobVideo --> onVideoShow null == activity " + getLogString());
            return;
        }
        if (rewardedAd != null) {
            try {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        AdLogUtil.Log().d(TAG, "AdmobVideo --> Ad was shown." + getLogString());
                        adImpression(null);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        AdLogUtil.Log().w(TAG, "AdmobVideo --> Ad failed to show." + getLogString());
                        // Clearing the ad here makes isLoaded false, so a failed ad is not shown
                        // again. A null error reports nothing further.
                        rewardedAd = null;
                        if (adError != null) {
                            onAdShowError(new TAdErrorCode(adError.getCode(), adError.getMessage()));
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Don't forget to set the ad reference to null so you
                        // don't show the ad a second time.
                        rewardedAd = null;
                        AdLogUtil.Log().d(TAG, "AdmobVideo --> video is adClosed");
                        adClosed();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClicked(null);
                    }
                });
                AdLogUtil.Log().d(TAG, " activity is finish =" + activity.isFinishing());

                // Forwards the ad value in micros with its currency and precision for price
                // tracking. A null value is ignored.
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue == null) {
                            return;
                        }
                        long valueMicros = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        AdLogUtil.Log().d(TAG, "onPaidEvent valueMicros "
                                + valueMicros + ",currencyCode " + currencyCode + ",precisionType " + precisionType);
                        admobShowPriceTracking(valueMicros, currencyCode, precisionType);
                    }
                });

                // onReward is reported only when the SDK grants the reward, separately from the
                // dismissal callback.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        AdLogUtil.Log().d(TAG, "AdmobVideo --> The user earned the reward." + getLogString());
                        onReward();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Any throw while wiring or showing reports code 1 with the exception message, and
                // rewardedAd stays set.
                onAdShowError(new TAdErrorCode(1, e.getMessage()));
                AdLogUtil.Log().e(TAG, "AdmobVideo --> onVideoShow 展示异常" + Log.getStackTraceString(e) + getLogString());
            }
        } else {
            // No ad is held, so the show request is reported as ERROR_AD_IS_NULL.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().w(TAG, "AdmobVideo --> The rewarded ad wasn't ready yet." + getLogString());
        }
    }

}
