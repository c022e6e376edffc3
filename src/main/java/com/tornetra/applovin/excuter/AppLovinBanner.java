/*
 * Shows an AppLovin banner through the BaseBanner lifecycle. getBanner lazily starts the SDK and
 * builds one AppLovinAdView, onBannerLoad fetches an ad for the network's zone id into loadedAd,
 * and showBanner renders that ad in the view. The SDK initializes asynchronously, so a load
 * requested before the init callback only sets waitingForLoad. The callback then replays
 * onBannerLoad once sdkInitialized is true. SDK display and click events are forwarded as
 * impression, close and click reports.
 */
package com.tornetra.applovin.excuter;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.tornetra.applovin.check.ExistsCheck;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;

public class AppLovinBanner extends BaseBanner {

    private AppLovinSdk sdk;
    private AppLovinAdView adView;
    private AppLovinAd loadedAd;

    /**
     * Set only from the SDK init callback, and loads are refused until then.
     */
    private boolean sdkInitialized = false;
    /**
     * True while a load request is parked waiting for SDK initialization.
     */
    private boolean waitingForLoad = false;

    public AppLovinBanner(Context context, Network network, int adSize) {
        super(context, network);
        // adSize is only logged here; the view in getBanner is always AppLovinAdSize.BANNER.
        AdLogUtil.Log().d("applovin_log", "bannerSize:=" + adSize + getLogString());
    }


    @Override
    public void destroyAd() {
        super.destroyAd();
        AdLogUtil.Log().d("applovin_log", "destroy " + getLogString());
    }

    @Override
    protected View getBanner() {
        // Builds the SDK and view once. Later calls return the same view, or null when the context
        // is gone or initAppLovin returned null.
        if (adView == null && mContext != null && mContext.get() != null && mNetwork != null) {
            long time = System.currentTimeMillis();
            // The SDK gets the context from CoreUtil, while the view below uses the application
            // context of the held context.
            sdk = ExistsCheck.initAppLovin(CoreUtil.getContext(), mNetwork.getApplicationId(), configuration -> {
                AdLogUtil.Log().d("applovin_log", "banner onSdkInitialized isWaitingLoad " + waitingForLoad + " " + (System.currentTimeMillis() - time));
                sdkInitialized = true;
                // Example: getBanner runs, then onBannerLoad is called before init and parks the
                // load. This callback then reruns onBannerLoad, which now passes the init check
                // and requests the ad.
                if (waitingForLoad) {
                    onBannerLoad();
                }
            });
            if (sdk == null) {
                return null;
            }
            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, mNetwork.getCodeSeatId(), mContext.get().getApplicationContext());
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    AdLogUtil.Log().d("applovin_log", "adDisplayed " + getLogString());
                    adImpression(null);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    adClosed();
                }
            });
            adView.setAdClickListener(ad -> adClicked(null));
            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d("applovin_log", "adClosedFullscreen");
                }

                @Override
                public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
                    AdLogUtil.Log().d("applovin_log", "adFailedToDisplay");
                }

                @Override
                public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d("applovin_log", "adLeftApplication");
                }

                @Override
                public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                    AdLogUtil.Log().d("applovin_log", "adOpenedFullscreen");
                }
            });
        }
        return adView;
    }

    @Override
    protected void onBannerDestroy() {
        if (adView != null) {
            // Nulling the field lets a later getBanner build a fresh view.
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onBannerLoad() {
        AdLogUtil.Log().d("applovin_log", "onBannerLoad isInit " + sdkInitialized + " isWaitingLoad " + waitingForLoad);
        if (!sdkInitialized) {
            waitingForLoad = true;
            return;
        }
        // From here the parked request counts as handled, even if sdk is null and nothing is
        // loaded.
        waitingForLoad = false;
        if (sdk == null) {
            return;
        }
        // Loads for the network's zone id, as the view was created for.
        sdk.getAdService().loadNextAdForZoneId(mNetwork.getCodeSeatId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // A null ad reports neither loaded nor failed.
                if (appLovinAd != null) {
                    loadedAd = appLovinAd;
                    AdLogUtil.Log().d("applovin_log", "adReceived " + getLogString());
                    adLoaded();
                }
            }

            @Override
            public void failedToReceiveAd(int errCode) {
                AdLogUtil.Log().d("applovin_log", "failedToReceiveAd errorCode = " + errCode + getLogString());
                // The SDK error code is passed through unchanged inside TAdErrorCode.
                adFailedToLoad(new TAdErrorCode(errCode, "AppLovinBanner --> failedToReceiveAd"));
            }
        });

    }

    @Override
    protected void showBanner() {
        // loadedAd is not cleared after rendering, so a second show renders the same ad again.
        if (adView != null && loadedAd != null) {
            adView.setVisibility(View.VISIBLE);
            adView.renderAd(loadedAd);
        } else {
            onAdShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            AdLogUtil.Log().e("applovin_log", "showBanner failed,adView or applovinAd is null");
        }
    }
}
