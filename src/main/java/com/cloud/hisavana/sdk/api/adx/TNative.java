package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.ad.template.TemplateStyle;
import com.cloud.hisavana.sdk.controller.nativead.NativeAdController;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.api.view.AdChoicesView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.tornetra.sdk.common.constant.Constants;

import java.util.List;
import java.util.Map;

/**
 * Native Ad Display Control
 */
public class TNative {
    private static final String TAG = "NativeApi";
    protected final NativeAdController controller;

    public TNative(String placementId) {
        controller = new NativeAdController(placementId);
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
     * 获取广告加载状态
     */
    @Deprecated
    public int getAdStatus(TaNativeInfo taNativeInfo) {
        if (controller != null && controller.isReady(taNativeInfo)) {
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
     * 装配Native Ad Display
     *
     * @param listener AdListener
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
     * 加载广告
     */
    public void loadAd() {
        controller.loadAd();
    }

    /**
     * 设置加载广告个数
     *
     * @param num 加载广告个数
     */
    public void setAdCount(int num) {
        controller.setAdCount(num);
    }

    /**
     * 设置模板样式：展示时用于广告容器中的标题、描述与按钮
     *
     * @param templateStyle 模板样式
     */
    public void setTemplateStyle(TemplateStyle templateStyle) {
        controller.setTemplateStyle(templateStyle);
    }

    /**
     * 显示广告
     *
     * @param adContainer 广告容器
     * @param taNativeInfo native结果
     */
    public void registerViews(ViewGroup adContainer, TaNativeInfo taNativeInfo) {
        controller.registerViews(adContainer, taNativeInfo);
    }

    /**
     * 注册可点击视图
     *
     * @param adContainer   广告容器
     * @param clickableView 可点击视图
     * @param taNativeInfo native结果
     */
    public void registerViews(ViewGroup adContainer, List<View> clickableView, TaNativeInfo taNativeInfo) {
        AthenaTracker.trackAdTriggerShow(taNativeInfo == null ? null : taNativeInfo.getAdItem());
        controller.registerViews(adContainer, clickableView, taNativeInfo);
    }

    /**
     * 是否过期
     *
     * @return true:未过期；false:已过期；
     */
    public boolean isAdValid(TaNativeInfo taNativeInfo) {
        return controller.isAdValid(taNativeInfo);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        controller.destroy();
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
     * Is the ad ready for display
     *
     * @param taNativeInfo native结果
     */
    public boolean isReady(TaNativeInfo taNativeInfo) {
        return controller.isReady(taNativeInfo);
    }

    /**
     * Determine whether it is currently in a loading state
     *
     * @return true：该广告是否正在加载
     */
    public boolean isLoading() {
        return controller.isLoading();
    }

    public void setPlacementId(String placementId) {
        controller.setPlacementId(placementId);
    }

    /**
     * 获取adchoice view
     *
     * @param context      context
     * @param taNativeInfo native结果
     */
    public AdChoicesView getAdChoicesView(Context context, TaNativeInfo taNativeInfo) {
        return controller.getAdChoicesView(context, taNativeInfo);
    }

    /**
     * 获取广告关闭按钮
     *
     * @param context context
     */
    public AdCloseView getAdCloseView(Context context) {
        return controller.getAdCloseView(context);
    }
}
