package com.cloud.hisavana.sdk.controller.interstitial;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.controller.AdxAdController;
import com.transsion.core.CoreUtil;

/**
 * 插屏广告：从广告服务器加载，在 HisavanaSplashActivity 中全屏展示
 */
public class InterstitialAdController extends AdxAdController {
    public InterstitialAdController(String placementId) {
        super(3, placementId);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    public void show() {
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        HisavanaSplashActivity.show(CoreUtil.getContext(), getAdItem(), adCallback);
    }
}
