/*
 * Interstitial ad controller: loading is inherited from AdxAdController, and show hands the
 * current ad and adCallback to HisavanaSplashActivity for full-screen display, using the context
 * from CoreUtil.
 */
package com.cloud.hisavana.sdk.controller.interstitial;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.controller.AdxAdController;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.transsion.core.CoreUtil;

/**
 * 插屏广告：从广告服务器加载，在 HisavanaSplashActivity 中全屏展示
 */
public class InterstitialAdController extends AdxAdController {
    public InterstitialAdController(String placementId) {
        super(Constants.AdType.INTERSTITIAL, placementId);
    }

    @Override
    public int getAdType() {
        return Constants.AdType.INTERSTITIAL;
    }

    public void show() {
        // When isReady() is false, AD_EXPIRED is reported and no activity is started.
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        HisavanaSplashActivity.show(CoreUtil.getContext(), getAdItem(), adCallback);
    }
}
