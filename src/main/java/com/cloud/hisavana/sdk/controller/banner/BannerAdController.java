package com.cloud.hisavana.sdk.controller.banner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.ad.loader.AbstractAdLoader;
import com.cloud.hisavana.sdk.ad.request.AdxAdLoader;
import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

/**
 * 横幅广告：从广告服务器加载，图片与关闭按钮展示在 TBannerView 中
 */
public class BannerAdController extends AbstractAdLoader {
    private final Context context;
    private final TBannerView bannerView;
    private AdxAdLoader loader;
    private List<AdsDTO> ads;

    public BannerAdController(Context context, TBannerView bannerView, String placementId) {
        super(2, placementId);
        this.context = context;
        this.bannerView = bannerView;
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
        return 2;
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
        bannerView.removeAllViews();
        ImageView image = new ImageView(context);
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
        bannerView.addView(image, new RelativeLayout.LayoutParams(-1, -1));
        AdCloseView close = new AdCloseView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.removeAllViews();
                adCallback.onAdClosed(bannerView);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        bannerView.addView(close, params);
        adCallback.onAdShow();
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
        super.destroy();
    }
}
