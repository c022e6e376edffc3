/*
 * Internal load and show callback base; every method is an empty default to override as needed.
 */
package com.cloud.hisavana.sdk.common.callback;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

/**
 * 广告加载与展示回调，按需覆写
 */
public abstract class AdLoadCallback {
    /**
     * Ad list results come in addition to the per-ad events; a failure carries the list, the error
     * and the impression bean.
     */
    public void onAdListReceived(List<AdsDTO> ads) {
    }

    public void onAdListFailed(List<AdsDTO> ads, TaErrorCode adError, AdxImpBean bean) {
    }

    public void onAdLoaded() {
    }

    public void onAdLoaded(List<TaNativeInfo> ads) {
    }

    public void onError(TaErrorCode adError) {
    }

    public void onTimeOut() {
    }

    public void onAdShow() {
    }

    public void onAdShowError(TaErrorCode adError) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdClosed(TaNativeInfo adInfo) {
    }

    /**
     * A close can be reported with no argument, with the native item or with the banner view.
     */
    public void onAdClosed(TBannerView adView) {
    }
}
