/*
 * Loads and shows one Google Mobile Ads app-open ad through the BaseSplash lifecycle.
 * onSplashStartLoad calls fetchAd, which skips loading while an ad is held. Otherwise it loads
 * with a callback that stores the ad and routes its full-screen events to the base-class reports.
 * onSplashShow picks the main activity and calls showAdIfAvailable, which refuses while any
 * instance is showing. Dismissal clears the held ad, so each loaded ad is shown at most once.
 */
package com.tornetra.admoblibrary.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloud.sdk.commonutil.util.LifecycleUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AdmobSplash extends BaseSplash {
    private static final String TAG = "AdmobSplash";
    /**
     * Non-null from a successful load until dismissal or destroy. isAdAvailable reads only this
     * field.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Static, so the flag is shared by every instance. While any app-open ad is on screen, every
     * other instance's show request fails. It is set on show and cleared on dismiss, or when an
     * instance holding an ad is destroyed (its dismiss no longer arrives).
     */
    private static boolean isShowingAd = false;

    /**
     * Kept as a field so destroyAd can drop it. A load already started keeps its own reference to
     * the callback.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private Activity currentActivity;

    public AdmobSplash(Context context, Network network) {
        super(context, network);
    }

    public void fetchAd() {
        // When an ad is already held, no new load starts and nothing is reported to the base
        // class.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        if (ad == null) {
                            return;
                        }
                        // The ad is stored before adLoaded is reported, so isAdAvailable is
                        // already true when the load is announced.
                        appOpenAd = ad;
                        adLoaded();
                        AdLogUtil.Log().d(TAG, "admob appOpenAd onAdLoaded" + getLogString());
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A show failure is reported as a show error. A null error reports
                                // nothing.
                                if (adError != null) {
                                    onAdShowError(new TAdErrorCode(adError.getCode(), adError.getMessage()));
                                    AdLogUtil.Log().d(TAG, "admob splashview show fail:" + adError.getMessage() + getLogString());
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                adImpression(null);
                                // The flag becomes true when the SDK reports the ad on screen, not
                                // when show() is called.
                                isShowingAd = true;
                                AdLogUtil.Log().d(TAG, "admob splashview onAdShow" + getLogString());

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Dismissal is reported to the base class as a skip. Clearing the
                                // ad and the flag lets the next fetch load a fresh ad and lets
                                // other instances show again.
                                onSkipClick();
                                appOpenAd = null;
                                isShowingAd = false;
                                AdLogUtil.Log().d(TAG, "admob splashview onAdClicked" + getLogString());

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                AdLogUtil.Log().d(TAG, "onAdImpression");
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
                        // A null error reports nothing, so the base class gets no failure
                        // callback.
                        if (loadAdError != null) {
                            adFailedToLoad(new TAdErrorCode(loadAdError.getCode(), loadAdError.getMessage()));
                            AdLogUtil.Log().w(TAG, "admob splashview onError:" + loadAdError.toString() + getLogString());
                        }
                    }
                };
        // Without a seat id the load fails at once, as does a throw from load.
        if (mNetwork == null || TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            adFailedToLoad(new TAdErrorCode(1, "codeSeatId is null"));
            return;
        }
        try {
            // The ad is requested for the orientation given by getOrientation.
            AppOpenAd.load(CoreUtil.getContext(), mNetwork.getCodeSeatId(), PlatformUtil.createAdRequest(), getOrientation(), loadCallback);
        }catch (Exception e){
            e.printStackTrace();
            adFailedToLoad(new TAdErrorCode(1, e.getMessage()));
        }
    }


    public void showAdIfAvailable() {
        // Both cases report ERROR_AD_IS_NULL and call onTimeReach, the same pair used when show()
        // throws below.
        if (isShowingAd || !isAdAvailable()) {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            onTimeReach();
            AdLogUtil.Log().e(TAG, "showAdIfAvailable,show error,ad is showing or ad is not available");
            return;
        }

        try {
            // The paid listener is set again on each show attempt. It forwards the ad value in
            // micros with its currency and precision, and ignores a null value.
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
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

            // currentActivity was set by onSplashShow just before this call.
            appOpenAd.show(currentActivity);

        } catch (Exception e) {
            onAdShowError(new TAdErrorCode(1, e.getMessage()));
            onTimeReach();
            AdLogUtil.Log().e(TAG, "showAdIfAvailable " + Log.getStackTraceString(e));

        }

    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    protected void onSplashStartLoad() {
        fetchAd();
    }

    @Override
    protected boolean supportTimer() {
        return false;
    }

    @Override
    protected View getSplash() {
        if (CoreUtil.getContext() != null) {
            // A blank view on the application context; the SDK draws the ad full screen, not
            // inside this view.
            return new View(CoreUtil.getContext().getApplicationContext());
        }
        return null;
    }

    @Override
    protected void onSplashShow() {
        // The activity is looked up at show time, not at load time.
        currentActivity = LifecycleUtil.getMainActivity();
        showAdIfAvailable();
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (appOpenAd != null) {
            // Detaching the callback stops a late dismiss or click from reaching this destroyed
            // instance.
            appOpenAd.setFullScreenContentCallback(null);
            isShowingAd = false;
            appOpenAd = null;
        }
        if (loadCallback != null) {
            loadCallback = null;
        }
        AdLogUtil.Log().d(TAG, "destroy " + getLogString());
    }
}
