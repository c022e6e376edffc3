/*
 * Loads native ads from the ad server, downloads every ad's image and only then delivers one
 * TaNativeInfo per ad through adCallback.onAdLoaded. The first failed download ends the load with
 * onError instead. In bidding mode the first ad is reported at once, without downloads. The app
 * lays the ad out itself and calls registerViews, which checks readiness, applies an optional
 * TemplateStyle, wires click listeners and reports the show. getAdCloseView reports a close for
 * the info registered last.
 */
package com.cloud.hisavana.sdk.controller.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.ad.template.TemplateStyle;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.controller.AdxAdController;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.tornetra.sdk.common.constant.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 原生广告：从广告服务器加载素材并下载图片，由应用自行布局后 registerViews 注册展示与点击
 */
public class NativeAdController extends AdxAdController {
    /**
     * Set by registerViews and reported by the close view; it is null until an ad has been
     * registered.
     */
    private TaNativeInfo shownInfo;
    private TemplateStyle templateStyle;

    public NativeAdController(String placementId) {
        super(Constants.AdType.NATIVE, placementId);
    }

    /**
     * Number of ads to request. canLoadOnline reads it, so set it before loading.
     */
    public void setAdCount(int num) {
        adCount = num;
    }

    public void setTemplateStyle(TemplateStyle templateStyle) {
        this.templateStyle = templateStyle;
    }

    @Override
    public int getAdType() {
        return Constants.AdType.NATIVE;
    }

    @Override
    protected void onAdsReceived(final List<AdsDTO> bids) {
        ads = bids;
        // Bidding passes on only the first ad and downloads no image here.
        if (isBidding) {
            notifyBiddingSuccess(bids.get(0));
            return;
        }
        // 先下载每条广告的图片，全部下载完成后回调素材；任一失败则加载失败
        final int[] pending = {bids.size()};
        // A one-element array serves as a counter that the anonymous listeners can change; it
        // starts at the number of ads and each success decrements it. E.g. with 3 ads it goes
        // 3→2→1→0, and the load is reported after the third success.
        for (final AdsDTO ad : bids) {
            DownLoadRequest.downloadImage(ad.getAdImgUrl(), ad, 1, new DrawableResponseListener() {
                @Override
                public void onRequestSuccess(int count, AdImage adImage) {
                    // Records on the ad that its image download succeeded.
                    ad.setImageIsDownload(true);
                    // Downloads may finish in any order. Only the decrement that reaches exactly 0
                    // reports, so onAdLoaded fires once.
                    if (--pending[0] == 0) {
                        List<TaNativeInfo> infos = new ArrayList<>();
                        // Infos follow the order of bids, not the order in which downloads
                        // finished.
                        for (AdsDTO bid : bids) {
                            infos.add(new TaNativeInfo(bid));
                        }
                        adCallback.onAdLoaded(infos);
                    }
                }

                @Override
                public void onRequestError(TaErrorCode error) {
                    // An error sets the counter to 0, so only the first error is reported. Later
                    // successes push it below 0 and never hit 0 again, so no onAdLoaded follows an
                    // onError.
                    if (pending[0] > 0) {
                        pending[0] = 0;
                        adCallback.onError(error);
                    }
                }
            });
        }
    }

    public boolean isReady(TaNativeInfo info) {
        // Requires both a finished load on this controller and an item that AdsConfig still counts
        // as valid.
        return info != null && isAdLoaded && AdsConfig.isAdValid(info.getAdItem());
    }

    /**
     * Same validity check as isReady, but ignores whether a load finished.
     */
    public boolean isAdValid(TaNativeInfo info) {
        return info != null && AdsConfig.isAdValid(info.getAdItem());
    }

    public void registerViews(ViewGroup adContainer, TaNativeInfo info) {
        // The whole container becomes the only clickable view.
        registerViews(adContainer, Collections.<View>singletonList(adContainer), info);
    }

    public void registerViews(ViewGroup adContainer, List<View> clickableViews, TaNativeInfo info) {
        // An info that is not ready reports AD_EXPIRED and registers nothing.
        if (!isReady(info)) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        shownInfo = info;
        if (templateStyle != null) {
            templateStyle.transferTemplateStyle(adContainer);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCallback.onAdClicked();
            }
        };
        // A null list falls back to the container itself.
        for (View view : clickableViews == null ? Collections.<View>singletonList(adContainer) : clickableViews) {
            view.setOnClickListener(click);
        }
        // The show is reported at registration, not when the views become visible.
        adCallback.onAdShow();
    }

    public AdChoicesView getAdChoicesView(Context context, TaNativeInfo info) {
        return new AdChoicesView(context);
    }

    public AdCloseView getAdCloseView(Context context) {
        AdCloseView close = new AdCloseView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports shownInfo as it stands at click time, i.e. the info from the latest
                // registerViews call.
                adCallback.onAdClosed(shownInfo);
            }
        });
        return close;
    }
}
