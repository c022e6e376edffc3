/*
 * Shows an AppLovin full-screen interstitial through the BaseInterstitial lifecycle.
 * initInterstitial starts the SDK and creates the dialog, onInterstitialStartLoad fetches an ad
 * for the network's zone id into loadedAd, and onInterstitialShow renders it in the dialog and
 * drops it. Loads requested before the SDK init callback are parked in waitingForLoad and replayed
 * from that callback. isLoaded needs both the dialog and a fetched ad to exist.
 */
package com.tornetra.applovin.excuter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

public class AppLovinInterstitial extends BaseInterstitial {

    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog adDialog;
    private AppLovinAd loadedAd;

    /**
     * Set only by the init callback registered in initInterstitial.
     */
    private boolean sdkInitialized = false;
    private boolean waitingForLoad = false;

    public AppLovinInterstitial(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The dialog is dropped so isLoaded reports false after destroy.
        adDialog = null;
        AdLogUtil.Log().d("applovin_log", "destroyAd " + getLogString());
    }


    @Override
    protected void initInterstitial() {
        Context ctx = null;
        if (mContext != null && mContext.get() != null) {
            ctx = mContext.get();
        }
        if (ctx == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Unlike the banner and video, the SDK here gets the held context itself rather than the
        // CoreUtil one, and the dialog is created with the same context.
        sdk = ExistsCheck.initAppLovin(ctx, mNetwork.getApplicationId(),  configuration -> {
            AdLogUtil.Log().d("applovin_log", "interstitial onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - time));
            sdkInitialized = true;
            // Reruns the load that was parked before initialization finished.
            if (waitingForLoad) {
                onInterstitialStartLoad();
            }
        });
        if (sdk == null) {
            return;
        }
        adDialog = AppLovinInterstitialAd.create(sdk, ctx);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AdLogUtil.Log().d("applovin_log", "adDisplayed " + getLogString());
                adImpression(null);
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                adClosed();
            }
        });
        adDialog.setAdClickListener(ad -> adClicked(null));
        adDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                AdLogUtil.Log().d("applovin_log", "videoPlaybackEnded");
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // A shown ad must therefore be reloaded before this is true again.
        return adDialog != null && loadedAd != null;
    }

    @Override
    protected void onInterstitialShow(Activity activity) {
        // loadedAd is set only by a successful zone load (and cleared by a show); otherwise
        // ERROR_AD_IS_NULL is reported.
        if (loadedAd != null && adDialog != null) {
            adDialog.showAndRender(loadedAd);
            loadedAd = null;
        } else {
            // Reached when show is called before a load completes, or a second time after one
            // show.
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("applovin_log", "onInterstitialShow show error,ad is null");
        }
    }

    @Override
    protected void onInterstitialStartLoad() {

        // The parked load is replayed only if the init callback fires after this call; a call made
        // after init proceeds directly.
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }

        // With no network or an empty zone id, nothing is requested, no failure is reported, and
        // waitingForLoad stays as it was.
        if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getCodeSeatId())) {
            waitingForLoad = false;
            if (sdk == null) {
                return;
            }
            sdk.getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    // Unlike the banner, the ad is stored and adLoaded reported without a null
                    // check.
                    loadedAd = appLovinAd;
                    AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                    adLoaded();
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    AdLogUtil.Log().d("applovin_log", "failedToReceiveAd " + getLogString());
                    // The SDK error code is kept as the TAdErrorCode code.
                    adFailedToLoad(new TAdErrorCode(errorCode, "AppLovinInterstitial --> failedToReceiveAd"));
                }
            });
        }

    }
}
