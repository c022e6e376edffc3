/*
 * Plugs AdMob into the shared ad framework through IBaseAdSummary. init applies the source config:
 * it can register this device as an AdMob test device, and it can start the Mobile Ads SDK. Each
 * get method builds one AdMob executor for its ad format and passes it to the matching Factory
 * method, along with the context and network. What Factory returns is what callers receive. init
 * also copies the static AdSourceConfig handler into PlatformUtil.handler.
 */
package com.tornetra.admoblibrary.check;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.cloud.sdk.commonutil.util.MD5;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tornetra.admoblibrary.excuter.AdmobBanner;
import com.tornetra.admoblibrary.excuter.AdmobInterstitia;
import com.tornetra.admoblibrary.excuter.AdmobNative;
import com.tornetra.admoblibrary.excuter.AdmobSplash;
import com.tornetra.admoblibrary.excuter.AdmobVideo;
import com.tornetra.admoblibrary.holder.NativeAdViewHolder;
import com.tornetra.admoblibrary.mock.Factory;
import com.tornetra.admoblibrary.util.PlatformUtil;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.Arrays;

public class ExistsCheck implements IBaseAdSummary {

    public ExistsCheck() {
        super();
    }

    @Override
    public void init(Context context, AdSourceConfig adConfig) {
        boolean isNeedInitAdmob = false;
        boolean isDebug = false;
        // A null config leaves both flags false, so init then does nothing beyond copying the
        // handler.
        if (adConfig != null) {
            isNeedInitAdmob = adConfig.isInitAdMob;
            isDebug = adConfig.testDevice;
        }


        // In debug mode the Android ID is read from secure settings, falling back to DeviceInfo if
        // that throws. It is then MD5-hashed and upper-cased, and registered as the single test
        // device ID. The request configuration is set only when the hash is non-empty.
        if (isDebug) {
            String deviceId = "";
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = DeviceInfo.getAndroidID();
            }
            deviceId = MD5.MD5Encode(deviceId).toUpperCase();
            if (!TextUtils.isEmpty(deviceId)) {
                // Configure Admob test device ID list
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder()
                                .setTestDeviceIds(Arrays.asList(deviceId))
                                .build();
                MobileAds.setRequestConfiguration(configuration);
            }
        }
        // Runs on every init call whatever the flags, so PlatformUtil gets the handler that
        // AdSourceConfig holds at that moment.
        PlatformUtil.handler = AdSourceConfig.handler;

        // Initialize AdMob right away only when the config asks for it
        if (isNeedInitAdmob) {
            // Uses the application-wide CoreUtil context rather than the context argument, and
            // passes no completion listener.
            initAdMob(CoreUtil.getContext(), null);
        }
    }

    /**
     * Starts the Mobile Ads SDK and sets ad audio to zero. Any Throwable from either call is
     * logged and swallowed, so callers never see an initialization failure.
     */
    public void initAdMob(Context context, OnInitializationCompleteListener listener) {
        try {
            MobileAds.initialize(context, listener);
            // Set Admob volume to 0
            MobileAds.setAppVolume(0f);
        } catch (Throwable throwable) {
            AdLogUtil.Log().e("sdk_init", "ExistsCheck --> admob--> initialize exception");
        }
    }

    /**
     * Each format getter builds the AdMob executor first. The value returned is whatever the
     * matching Factory method produces from it, not the constructor result directly.
     */
    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize) {
        AdmobBanner bannerAd = new AdmobBanner(context, network, bannerSize);
        return Factory.mockBanner(context, network,bannerAd);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        AdmobInterstitia interstitialAd = new AdmobInterstitia(context, network);
        return Factory.mockInterstitial(context,network,interstitialAd);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        AdmobNative nativeAd = new AdmobNative(context, network, adt);
        return Factory.mockNative(context, network, adt,nativeAd);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        AdmobSplash splash = new AdmobSplash(context, network);
        return Factory.mockSplash(context, network, splash);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        AdmobVideo rewardVideoAd = new AdmobVideo(context, network);
        return Factory.mockVideo(context, network, rewardVideoAd);
    }

    /**
     * This source offers no price query, so callers receive null.
     */
    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }


}
