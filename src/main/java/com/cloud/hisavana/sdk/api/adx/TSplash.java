package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.view.View;

import com.cloud.hisavana.sdk.controller.splash.SplashAdController;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.listener.OnSkipListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.tornetra.sdk.common.constant.Constants;

import java.util.Map;

/**
 * @类名: TSplash
 * @类说明: 开屏广告接口管理类
 */
public class TSplash {
    protected SplashAdController controller = null;

    public TSplash(Context context, String placementId) {
        controller = new SplashAdController(context, placementId);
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
     * 获取广告加载状态
     */
    @Deprecated
    public int getAdStatus() {
        if (isReady()) {
            return Constants.AdStatus.AD_IS_AVAILABLE;
        }
        return Constants.AdStatus.AD_IS_FAILED;
    }

    /**
     * 是否是离线广告
     *
     * @return true:离线广告；false:非离线广告；
     */
    public boolean isOfflineAd() {
        return controller != null && controller.isOfflineAd();
    }

    /**
     * 是否bidding广告
     *
     * @param status 是否bidding广告
     */
    public void setBidding(boolean status) {
        controller.setBidding(status);
    }

    public void setPlacementId(String placementId) {
        controller.setPlacementId(placementId);
    }

    public void setSkipListener(OnSkipListener skipListener) {
        controller.setSkipListener(skipListener);
    }

    /**
     * 设置广告监听
     *
     * @param listener 广告监听
     */
    public void setListener(AdListener listener) {
        controller.setListener(listener);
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
     * 加载开屏广告
     */
    public void loadAd() {
        controller.loadAd();
    }

    /**
     * 展示开屏广告
     */
    public void show() {
        Preconditions.checkIsOnMainThread();
        AthenaTracker.trackAdTriggerShow(controller.getAdItem());
        controller.show();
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
     * 释放广告资源
     */
    public void destroy() {
        controller.destroy();
    }

    public double getBidPrice() {
        return controller.getBidPrice();
    }

    /**
     * 是否在加载成功可准备展示的状态
     *
     * @return true：开屏广告加载成功，准备展示广告
     */
    public boolean isReady() {
        return controller != null && controller.isReady();
    }

    /**
     * 广告是否被销毁
     *
     * @return true：广告资源已经被释放
     */
    public boolean isDestroy() {
        return controller.isDestroyed();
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

    /**
     * 获取广告源
     *
     * @return 广告源
     */
    public int getAdSource() {
        if (controller != null)
            return controller.getAdSource();
        return 1;
    }

    /**
     * 设置logo布局
     *
     * @param logoView 开屏广告自定义视图
     */
    public void setLogoLayout(View logoView) {
        controller.setLogoLayout(logoView);
    }
}
