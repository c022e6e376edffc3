/*
 * A RelativeLayout that serves as the banner ad's on-screen container. Each constructor creates a
 * BannerAdController and hands it this view, and the public methods forward loading, showing,
 * state queries and teardown to that controller. The placement id comes either from the
 * constructor argument or from the placementId XML attribute, and setPlacementId can replace it
 * later. Some methods return fallback values when there is no controller: isOfflineAd returns
 * false, getAdSource returns 1, and getAdStatus returns the failed constant.
 */
package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.controller.banner.BannerAdController;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.tornetra.sdk.common.constant.Constants;

import java.util.Map;

/**
 * Banner Ad Display Control
 */
public class TBannerView extends RelativeLayout {
    /**
     * Created in every constructor with this view as the container, and never reassigned.
     */
    protected final BannerAdController controller;

    public TBannerView(Context context, String placementId) {
        super(context);
        // Passing this lets the controller place the ad content inside this layout.
        controller = new BannerAdController(context, this, placementId);
    }

    public TBannerView(Context context, AttributeSet attrs) {
        // XML inflation path. It delegates with defStyleAttr 0, so no default style attribute is
        // applied.
        this(context, attrs, 0);
    }

    public TBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        String placementId = null;
        // Walks only the attributes actually set in XML. placementId stays null when the attribute
        // is absent, and the controller is then built with a null id.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.AdBannerView_placementId) {
                placementId = a.getString(attr);
            }
        }
        // Logs only when at least one AdBannerView attribute was given.
        if (a.getIndexCount() > 0) {
            AdLogger.getInstance().d("ssp", "placementId=" + placementId);
        }
        // The TypedArray must be recycled after its values are read. placementId is already a
        // String, so it stays valid.
        a.recycle();
        controller = new BannerAdController(context, this, placementId);
    }

    /**
     * 设置广告请求参数
     *
     * @param request 广告请求参数
     */
    public void setRequest(AdRequest request) {
        controller.setRequest(request);
    }

    /**
     * 获取广告请求参数
     *
     * @return 广告请求参数
     */
    public AdRequest getRequest() {
        return controller.getRequest();
    }

    /**
     * 是否是离线广告
     *
     * @return true:离线广告；false:非离线广告；
     */
    public boolean isOfflineAd() {
        // Returns false when there is no controller, instead of throwing.
        return controller != null && controller.isOfflineAd();
    }

    /**
     * 获取广告加载状态
     */
    @Deprecated
    public int getAdStatus() {
        // Collapses readiness into two constants: available when isReady is true, failed
        // otherwise. A load still in progress therefore also reports failed.
        if (controller != null && isReady()) {
            return Constants.AdStatus.AD_IS_AVAILABLE;
        }
        return Constants.AdStatus.AD_IS_FAILED;
    }

    /**
     * 是否在加载时设置了离线标志
     *
     * @param offlineAd 是否离线广告
     */
    public void setOfflineAd(boolean offlineAd) {
        if (controller == null) {
            return;
        }
        controller.setOfflineAd(offlineAd);
    }

    /**
     * 是否bidding广告
     *
     * @param status 是否bidding广告
     */
    public void setBidding(boolean status) {
        controller.setBidding(status);
    }

    /**
     * 获取广告源
     *
     * @return 广告源
     */
    public int getAdSource() {
        if (controller != null) {
            return controller.getAdSource();
        }
        // Fallback source value when no controller exists.
        return 1;
    }

    /**
     * 装配Banner Ad Display
     *
     * @param listener AdListener
     */
    public void setListener(AdListener listener) {
        if (controller == null) {
            return;
        }
        controller.setListener(listener);
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        controller.loadAd();
    }

    /**
     * 设置广告位
     *
     * @param placementId 广告位
     */
    public void setPlacementId(String placementId) {
        if (controller == null) {
            return;
        }
        controller.setPlacementId(placementId);
    }

    /**
     * bidding加载广告
     *
     * @param bidInfo 竞价广告数据
     */
    public void loadAd(BidInfo bidInfo) {
        if (controller != null) {
            controller.loadAd(bidInfo);
        }
    }

    /**
     * 展示广告
     */
    public void show() {
        // The trigger-show event is recorded before controller.show runs, so it is logged even if
        // the show step then fails or throws.
        AthenaTracker.trackAdTriggerShow(controller.getAdItem());
        controller.show();
    }

    /**
     * 是否完成加载
     */
    public boolean isLoaded() {
        return controller.isLoaded();
    }

    /**
     * 是否过期
     *
     * @return true:未过期；false:已过期；
     */
    public boolean isAdValid() {
        return controller.isAdValid();
    }

    /**
     * 广告数据是否获取完整可以展示
     *
     * @return true：获取完整；false：获取不完整
     */
    public boolean isReady() {
        return controller.isReady();
    }

    /**
     * Banner 广告销毁
     */
    public void destroy() {
        // Only the controller is torn down here; this view stays in its parent layout.
        controller.destroy();
    }

    public double getBidPrice() {
        return controller.getBidPrice();
    }

    /**
     * 获取扩展信息的Map
     *
     * @return 扩展信息
     */
    public Map<String, Object> getExtInfo() {
        return controller.getExtInfo();
    }

    /**
     * 广告位填充类型
     */
    public int getFillAdType() {
        return controller.getFillAdType();
    }

    /**
     * Get Game Name
     *
     * @return Game Name
     */
    public String getGameName() {
        return controller.getGameName();
    }

    /**
     * Get Game Scene
     *
     * @return Game Scene
     */
    public String getGameScene() {
        return controller.getGameScene();
    }

    /**
     * Set AdLoad Scenes
     *
     * @param adScene 广告场景 | Ad Scene
     * @param auid    配置广告场景数据的auid | Configure auid for ad scenario data
     * @param dataMap The set of additional Map data for the ad scene
     */
    public void setAdLoadScenes(String adScene, String auid, Map<String, Object> dataMap) {
        controller.setAdLoadScenes(adScene, auid, dataMap);
    }
}
