/*
 * Shows a server-loaded banner inside a TBannerView. Loading is inherited from AdxAdController.
 * show fills the view with the ad image from the disk cache plus a close button, and routes click,
 * close and show events to adCallback. Calling show before a successful load reports AD_EXPIRED.
 */
package com.cloud.hisavana.sdk.controller.banner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.controller.AdxAdController;
import com.cloud.tornetra.sdk.common.constant.Constants;

/**
 * 横幅广告：从广告服务器加载，图片与关闭按钮展示在 TBannerView 中
 */
public class BannerAdController extends AdxAdController {
    private final Context context;
    private final TBannerView bannerView;

    public BannerAdController(Context context, TBannerView bannerView, String placementId) {
        super(Constants.AdType.BANNER, placementId);
        this.context = context;
        this.bannerView = bannerView;
    }

    @Override
    public int getAdType() {
        return Constants.AdType.BANNER;
    }

    public void show() {
        // When isReady() is false, AD_EXPIRED is reported and the view is left untouched.
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        // Clears any earlier ad, so repeated show calls don't stack views.
        bannerView.removeAllViews();
        ImageView image = new ImageView(context);
        // Reads the cache only and downloads nothing here. An uncached image leaves the ImageView
        // empty, yet the banner is still shown and reported.
        byte[] bytes = DownLoadRequest.getCachedImage(getAdItem().getAdImgUrl());
        if (bytes != null) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCallback.onAdClicked();
            }
        });
        // -1 is MATCH_PARENT, so the image fills the banner.
        bannerView.addView(image, new RelativeLayout.LayoutParams(-1, -1));
        AdCloseView close = new AdCloseView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are removed before onAdClosed, so the callback sees an empty banner.
                bannerView.removeAllViews();
                adCallback.onAdClosed(bannerView);
            }
        });
        // -2 is WRAP_CONTENT. Because it is added after the image, the close button is drawn on
        // top of it at the end corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        bannerView.addView(close, params);
        adCallback.onAdShow();
    }
}
