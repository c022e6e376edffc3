/*
 * Base for ad formats loaded from the server. Each load builds a new AdxAdLoader from the
 * inherited placement and request fields, and that loader reports through adCallback. Received ads
 * are kept in ads, which getAdsList exposes, and loadImageThenNotify runs on them. destroy also
 * destroys the current loader.
 */
package com.cloud.hisavana.sdk.controller;

import com.cloud.hisavana.sdk.ad.loader.AbstractAdLoader;
import com.cloud.hisavana.sdk.ad.request.AdxAdLoader;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

/**
 * 从广告服务器加载的广告（横幅、插屏、原生）：每次加载发起一个 AdxAdLoader 请求，收到广告后下载图片再回调
 */
public abstract class AdxAdController extends AbstractAdLoader {
    private AdxAdLoader loader;
    /**
     * Holds the last batch received; it is protected so subclasses such as NativeAdController can
     * set it themselves.
     */
    protected List<AdsDTO> ads;

    protected AdxAdController(int adType, String placementId) {
        super(adType, placementId);
    }

    @Override
    protected boolean canLoadOnline() {
        // The previous loader is destroyed before a new one replaces it.
        if (loader != null) {
            loader.destroy();
        }
        loader = new AdxAdLoader(codeSeatId, getAdType());
        loader.setAdCount(adCount);
        loader.setListener(adCallback);
        return loader.loadAd(requestId, requestType, triggerId, gameName, gameScene, extInfo, isPrior);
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

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
        super.destroy();
    }
}
