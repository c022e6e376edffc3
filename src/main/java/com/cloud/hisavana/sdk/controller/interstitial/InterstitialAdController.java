package com.cloud.hisavana.sdk.controller.interstitial;

import com.cloud.hisavana.sdk.ad.loader.AbstractAdLoader;
import com.cloud.hisavana.sdk.ad.request.AdxAdLoader;
import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.transsion.core.CoreUtil;

import java.util.List;

/**
 * 插屏广告：从广告服务器加载，在 HisavanaSplashActivity 中全屏展示
 */
public class InterstitialAdController extends AbstractAdLoader {
    private AdxAdLoader loader;
    private List<AdsDTO> ads;

    public InterstitialAdController(String placementId) {
        super(3, placementId);
    }

    @Override
    protected boolean canLoadOnline() {
        if (loader != null) {
            loader.destroy();
        }
        loader = new AdxAdLoader(codeSeatId, getAdType());
        loader.setAdCount(adCount);
        loader.setListener(adCallback);
        return loader.loadAd(requestId, requestType, triggerId, gameName, gameScene, extInfo, isPrior);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    protected List<AdsDTO> getAdsList() {
        return ads;
    }

    @Override
    protected void onAdsReceived(List<AdsDTO> bids) {
        ads = bids;
        loadImageThenNotify(bids);
    }

    public void show() {
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        HisavanaSplashActivity.show(CoreUtil.getContext(), getAdItem(), adCallback);
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
        super.destroy();
    }
}
