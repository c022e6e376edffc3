/*
 * Public ad callback base class whose every method is an empty default, so a caller overrides only
 * the events it needs.
 */
package com.cloud.hisavana.sdk.api.listener;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.List;

/**
 * 广告监听器，按需覆写
 */
public class AdListener {
    public void onAdLoaded() {
    }

    /**
     * Overload for native ads, carrying the loaded items.
     */
    public void onAdLoaded(List<TaNativeInfo> ads) {
    }

    public void onError(TaErrorCode adError) {
    }

    public void onTimeOut() {
    }

    public void onBiddingSuccess(BidInfo bidInfo) {
    }

    public void onBiddingFailed(TaErrorCode adError) {
    }

    public void onAdShow() {
    }

    public void onAdShowError(TaErrorCode adError) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /**
     * The onAdClosed overloads let a close be reported with no argument, with the native item or
     * with the banner view.
     */
    public void onAdClosed(TaNativeInfo adInfo) {
    }

    public void onAdClosed(TBannerView adView) {
    }
}
