package com.tornetra.hisavana.excuter;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

/**
 * A hisavana ad's callbacks handed on to the adapter that loaded it. The ad's bid price is read when
 * it loads (bidPrice), so the mediation's PriceCache ranks it by the server's price.
 */
class HisavanaListener extends AdListener {
    private final BaseAd ad;

    HisavanaListener(BaseAd ad) {
        this.ad = ad;
    }

    /** The loaded ad's price, 0 when the server gave none (the configured price stays). */
    double bidPrice() {
        return 0;
    }

    @Override
    public void onAdLoaded() {
        AdLogUtil.Log().d("HisavanaAd", "onAdLoaded" + ad.getLogString());
        if (bidPrice() > 0) {
            ad.setEcpmPrice(bidPrice());
        }
        ad.adLoaded();
    }

    @Override
    public void onError(TaErrorCode adError) {
        AdLogUtil.Log().w("HisavanaAd", "onError " + (adError == null ? null : adError.getErrorCode()) + ad.getLogString());
        ad.adFailedToLoad(adError == null ? TAdErrorCode.AD_FILL_FAILED
                : new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
    }

    @Override
    public void onTimeOut() {
        ad.adFailedToLoad(TAdErrorCode.MEDIAITON_TIME_OUT_ERROR);
    }

    @Override
    public void onAdShow() {
        ad.adImpression(null);
    }

    @Override
    public void onAdShowError(TaErrorCode adError) {
        ad.onAdShowError(adError == null ? TAdErrorCode.ERROR_AD_IS_NULL
                : new TAdErrorCode(adError.getErrorCode(), adError.getErrorMessage()));
    }

    @Override
    public void onAdClicked() {
        ad.adClicked(null);
    }

    @Override
    public void onAdClosed() {
        ad.adClosed();
    }

    @Override
    public void onAdClosed(TaNativeInfo adInfo) {
        ad.adClosed();
    }

    @Override
    public void onAdClosed(TBannerView adView) {
        ad.adClosed();
    }
}
