/*
 * Adapts an AdMob InterstitialAd to BaseInterstitial. initInterstitial builds the load callback,
 * and onInterstitialStartLoad passes it to InterstitialAd.load. A successful load stores the ad,
 * reports it, and attaches full-screen callbacks that forward show failure, dismissal, impressions
 * and clicks. onInterstitialShow registers the paid-event listener and shows the stored ad on the
 * given Activity. The stored ad is set only on load success and cleared on load failure, show
 * failure, dismissal and destroy, so isLoaded turns false once the ad is dismissed or fails.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AdmobInterstitia extends BaseInterstitial {
    /**
     * Non-null only between a successful load and its dismissal, show failure, load failure or
     * destroy.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set by initInterstitial and cleared by destroyAd; a load attempted while it is null fails at
     * once.
     */
    private InterstitialAdLoadCallback  loadCallback;

    public AdmobInterstitia(Context context, Network network) {
        super(context, network);
        AdLogUtil.Log().d("AdmobInterstitia", "Admob Interstitial");
    }

    @Override
    protected void onInterstitialStartLoad() {
        try {
            // Each of the three checks ends in a failure report with code 1, and no request is
            // sent. This is the path taken when initInterstitial has not run or destroyAd has
            // cleared the callback.
            if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId()) || loadCallback ==null ) {
                adFailedToLoad(new TAdErrorCode(1, "onInterstitialStartLoad loadCallback or codeSeatId is null"));
                AdLogUtil.Log().e("AdmobInterstitia", "onInterstitialStartLoad loadCallback or codeSeatId is null");
                return;
            }
            // Loads with the application-wide CoreUtil context rather than the constructor's
            // context, using a request built by PlatformUtil.
            InterstitialAd.load(CoreUtil.getContext(), mNetwork.getCodeSeatId(), PlatformUtil.createAdRequest(), loadCallback);
        } catch (Exception e) {
            AdLogUtil.Log().e("AdmobInterstitia", "onInterstitialStartLoad " + Log.getStackTraceString(e));
            adFailedToLoad(new TAdErrorCode(1, e.getMessage()));
        }

    }

    @Override
    protected void initInterstitial() {
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is Loaded" + getLogString());
                mInterstitialAd = interstitialAd;
                adLoaded();
                // setFullScreenContentCallback
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Clearing the ad makes isLoaded false, so the same ad is never shown
                        // twice. The error is reported only when AdMob supplies one.
                        mInterstitialAd = null;

                        if(adError !=null){
                            onAdShowError(new TAdErrorCode(adError.getCode(),adError.getMessage()));
                        }

                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is onAdShowedFullScreenContent" + getLogString());

                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Each ad is shown once: after dismissal, isLoaded stays false until
                        // another load succeeds.
                        mInterstitialAd = null;
                        AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is adClosed" + getLogString());
                        adClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdLogUtil.Log().d("AdmobInterstitia", "Interstitial is onAdImpression" + getLogString());
                        adImpression(null);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClicked(null);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // With a null error the ad is still cleared, but no failure is reported.
                mInterstitialAd = null;
                if (loadAdError != null) {
                    AdLogUtil.Log().w("AdmobInterstitia", "ad load failed, error :" + loadAdError.toString() + getLogString());
                    adFailedToLoad(new TAdErrorCode(loadAdError.getCode(), loadAdError.getMessage()));
                }
            }
        };
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        if (mInterstitialAd != null && activity != null) {
            // The paid listener is attached at show time, just before show. It converts nothing:
            // micros, currency and precision reach admobShowPriceTracking as received, and a null
            // value is ignored.
            mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if(adValue ==null){
                        return;
                    }
                    long valueMicros = adValue.getValueMicros();
                    String currencyCode = adValue.getCurrencyCode();
                    int precisionType = adValue.getPrecisionType();
                    AdLogUtil.Log().d("AdmobInterstitia","onPaidEvent valueMicros " + valueMicros +",currencyCode " + currencyCode + ",precisionType " + precisionType);
                    admobShowPriceTracking(valueMicros,currencyCode,precisionType);
                }
            });
            mInterstitialAd.show(activity);
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("AdmobInterstitia", "The ad wasn't ready or activity is null. " + getLogString());
        }
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    /**
     * The paid listener is removed before the ad reference is dropped. Clearing loadCallback makes
     * any later onInterstitialStartLoad fail until initInterstitial runs again.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        if (mInterstitialAd != null) {
            mInterstitialAd.setOnPaidEventListener(null);
            mInterstitialAd = null;
        }
        AdLogUtil.Log().d("AdmobInterstitia", "destroy" + getLogString());
        if(loadCallback !=null){
            loadCallback = null;
        }
    }

    /**
     * Returns false for the base class's timer check.
     */
    @Override
    protected boolean supportTimer() {
        return false;
    }
}
