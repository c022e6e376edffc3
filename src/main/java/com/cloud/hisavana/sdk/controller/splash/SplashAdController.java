/*
 * Loads splash ads through a SplashLoader and shows the current one either full-screen in
 * HisavanaSplashActivity or inside a RelativeLayout supplied by the caller. Load results flow from
 * the loader into adCallback; received ads are stored and loadImageThenNotify runs on them.
 * onAdShown removes the shown ad from the loader by uuid. Both show paths report through
 * showCallback, which calls the skip listener before reporting a close. destroy clears the
 * loader's listener.
 */
package com.cloud.hisavana.sdk.controller.splash;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.ad.SplashLoader;
import com.cloud.hisavana.sdk.ad.loader.AbstractAdLoader;
import com.cloud.hisavana.sdk.api.listener.OnSkipListener;
import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.cloud.hisavana.sdk.common.callback.AdLoadCallback;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.tornetra.sdk.common.constant.Constants;

import java.util.List;

/**
 * 闪屏广告：经 SplashLoader 的广告池加载，全屏（HisavanaSplashActivity）或在容器中展示
 */
public class SplashAdController extends AbstractAdLoader {
    private final Context context;
    /**
     * Null when the two-argument constructor is used; showInContainer needs it set.
     */
    private final RelativeLayout container;
    /**
     * Created on the first load and reused for later loads.
     */
    private SplashLoader loader;
    private List<AdsDTO> ads;
    private OnSkipListener skipListener;
    /**
     * Optional view placed below the image in showInContainer.
     */
    private View logoView;

    public SplashAdController(Context context, String placementId) {
        this(context, null, placementId);
    }

    public SplashAdController(Context context, RelativeLayout container, String placementId) {
        super(Constants.AdType.SPLASH_NATIVE, placementId);
        this.context = context;
        this.container = container;
    }

    public void setSkipListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public void setLogoLayout(View logoView) {
        this.logoView = logoView;
    }

    @Override
    protected boolean canLoadOnline() {
        if (loader == null) {
            loader = new SplashLoader(codeSeatId);
        }
        // Placement and listener are set again on every load, because the loader outlives a single
        // request.
        loader.setPlacementId(codeSeatId);
        loader.setListener(adCallback);
        loader.loadAd(requestId, requestType, triggerId, gameName, gameScene, extInfo, isPrior);
        // Returns true regardless of what loadAd does, unlike AdxAdController, which returns the
        // loader's result.
        return true;
    }

    @Override
    public int getAdType() {
        return Constants.AdType.SPLASH_NATIVE;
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
    protected void onAdShown() {
        // Removes the shown ad from the loader, keyed by placement id and uuid.
        loader.removeShowedAd(codeSeatId, getAdItem().getUuid());
    }

    /** 跳过（关闭按钮）时先通知 OnSkipListener */
    private final AdLoadCallback showCallback = new AdLoadCallback() {
        @Override
        public void onAdShow() {
            adCallback.onAdShow();
        }

        @Override
        public void onAdClicked() {
            adCallback.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            // In both the full-screen and the container path, the skip listener runs before
            // adCallback.onAdClosed.
            if (skipListener != null) {
                skipListener.onClick();
            }
            adCallback.onAdClosed();
        }
    };

    public void show() {
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        // Passes showCallback rather than adCallback, so a close also reaches the skip listener.
        HisavanaSplashActivity.show(context, getAdItem(), showCallback);
    }

    public void showInContainer() {
        if (!isReady()) {
            adCallback.onAdShowError(TaErrorCode.AD_EXPIRED);
            return;
        }
        // Clears an earlier splash, so views don't stack.
        container.removeAllViews();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        // The image comes from the disk cache only. If it is missing, the splash is still shown
        // with an empty image.
        byte[] bytes = DownLoadRequest.getCachedImage(getAdItem().getAdImgUrl());
        if (bytes != null) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallback.onAdClicked();
            }
        });
        // Height 0 with weight 1 lets the image take all the height that logoView leaves.
        column.addView(image, new LinearLayout.LayoutParams(-1, 0, 1f));
        if (logoView != null) {
            column.addView(logoView);
        }
        container.addView(column, new RelativeLayout.LayoutParams(-1, -1));
        // The skip button sits at the top end corner. It clears the container and reports a close,
        // which reaches the skip listener first.
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                showCallback.onAdClosed();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(skip, params);
        // The show is reported after every view has been added.
        showCallback.onAdShow();
    }

    @Override
    public void destroy() {
        if (loader != null) {
            // Only the listener is cleared; the loader object is kept.
            loader.clearListener();
        }
        super.destroy();
    }
}
