/*
 * Runs one ad request cycle and reports its outcome to the app's AdListener through the shared
 * adCallback. loadAd creates trigger and request ids unless the AdRequest carried "hisa-" ones. On
 * the main thread it then reads the code seat config, directly or from a worker thread, and
 * loadWithConfig chooses between an online load (left to the subclass through canLoadOnline) and
 * the offline cache. Results come back through adCallback: ad lists are stamped with source and
 * triggerId before onAdsReceived, a failed list falls back to cached ads once, and onAdLoaded or
 * onError stop the timer and notify the listener. The flags isLoading, isTimeOut, isAdLoaded and
 * isShowLimitReached are shared by all these paths, and once the timeout fires, a later success or
 * error is no longer passed to the listener.
 */
package com.cloud.hisavana.sdk.ad.loader;

import android.text.TextUtils;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.ad.util.NativeInfoConverter;
import com.cloud.hisavana.sdk.api.adx.TBannerView;
import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.api.config.AdsConfig;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.request.AdRequest;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.callback.AdLoadCallback;
import com.cloud.hisavana.sdk.common.athena.AthenaTracker;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.tornetra.sdk.common.constant.Constants;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.common.util.TrackingUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.cloud.hisavana.sdk.manager.AdStatusManager;
import com.cloud.hisavana.sdk.manager.ConfigManager;
import com.cloud.hisavana.sdk.manager.NetStateManager;
import com.cloud.hisavana.sdk.manager.OfflineAdManager;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.RecordLog;
import com.cloud.sdk.commonutil.util.RunTimer;
import com.cloud.sdk.commonutil.util.WorkThread;
import com.transsion.core.CoreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @type 广告加载器基类
 */
public abstract class AbstractAdLoader {
    /* 广告监听器 */
    private AdListener adListener;
    /* 广告请求参数 */
    protected AdRequest adRequest;
    /* 配置接口定义的codeSeat */
    protected ConfigCodeSeatDTO codeSeatConfig;
    /* codeSeat 类型 */
    protected int codeSeatType;
    /* 请求类型 */
    protected int requestType = 1;
    /* 请求超时时间 */
    private int scheduleTime = 60000;
    /* 计时器 */
    private final RunTimer timer = new RunTimer();
    /* 是否请求超时 */
    protected boolean isTimeOut = false;
    /* 是否正在加载中 */
    protected boolean isLoading = false;
    /* 是否加载完成 */
    protected boolean isAdLoaded = false;
    /* 是否已超过展示次数 */
    protected boolean isShowLimitReached = false;
    /* 是否被销毁 */
    protected boolean isDestroyed = false;
    /* ADX 请求 requestId */
    protected String requestId;
    /* ADX 请求 triggerId */
    protected String triggerId;
    /**
     * Placement id used for the config lookup, the offline cache lookup, request tracking and
     * BidInfo; setPlacementId replaces it for the next load.
     */
    protected String codeSeatId;
    /* 是否是hb */
    protected boolean isBidding;
    /**
     * Game name and scene are copied onto the impression bean of cached ads and sent with request
     * tracking; setGameInfo ignores changes while a load is running.
     */
    protected String gameName;
    protected String gameScene;
    /* 扩展信息 */
    protected Map<String, Object> extInfo;
    /**
     * When true and the loader is offline (no network or forceOffline), loadWithConfig reports
     * NETWORK_ERROR at once instead of reading the offline cache or starting the timer.
     */
    protected boolean offlineOnly;
    /* 是否优先 */
    protected boolean isPrior;
    /* 剩余可展示次数 */
    private final AtomicInteger pendingShowCount = new AtomicInteger(1);
    /* 单次请求广告个数 */
    protected int adCount = 1;
    /* 离线广告是否正在加载 */
    private boolean offlineLoading = false;
    /* 是否强制加载离线广告 */
    private boolean forceOffline;
    /* 请求来源，0:在线, 1:离线 */
    private int adSource;
    /**
     * Status text from a cache miss, passed to fill-result tracking in onError; cleared at the
     * start of each cached load so an old status is not reported again.
     */
    private String statusMessage;

    /**
     * 构造方法
     * @param codeSeatId    广告位
     */
    public AbstractAdLoader(int adsType, String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    /**
     * 重置广告请求相关状态
     */
    private void resetFlags() {
        // isLoading and isDestroyed are left as they are; clearing offlineLoading re-enables the
        // one-time cache fallback in onAdListFailed for the new request.
        isTimeOut = false;
        isAdLoaded = false;
        isShowLimitReached = false;
        offlineLoading = false;
    }

    /**
     * 设置当前申请的广告来源，保存到广告结果中
     * @param res
     */
    private void assignSource(AdsDTO res) {
        if (res == null) {
            return;
        }
        // 结果来源
        int originSource;
        // Source codes: a request made offline (adSource 1) always gives 3; otherwise an ad
        // flagged offline gives 2 and any other ad gives 1, e.g. an online request served by a
        // cached ad is stored as 2.
        if (adSource == 1) {
            originSource = 3; // 离线请求
        } else {
            if (res.isOfflineAd()) {
                originSource = 2; // 离线广告
            } else {
                originSource = 1; // 在线广告
            }
        }
        res.setSource(originSource);
    }

    /**
     * 请求离线广告数据
     */
    private void loadCachedAd() {
        // Set before the cache is queried so that a later list failure for this request goes
        // straight to onError instead of querying the cache again.
        offlineLoading = true;
        statusMessage = "";
        if (AdManager.isDebug()) {
            RecordLog.LogMsg(CoreUtil.getContext().getString(R.string.ssp_log_msg10), RecordLog.LOG_CODE2);
        }
        // 从离线缓存获取广告
        OfflineAdManager.getInstance().getAdByCodeSeatId(codeSeatId, adCount, false, new OfflineAdManager.OfflineAdCallback() {
            @Override
            public void onResult(List<AdsDTO> adsDTO, String status) {
                if (AdManager.isDebug()) {
                    AdLogger.getInstance().d("ssp", "getAdByCodeSeatId == " + GsonUtil.toJson(adsDTO) + "，status == " + status);
                }
                //无缓存广告
                if (adsDTO == null || adsDTO.isEmpty()) {
                    statusMessage = status;
                    if (adCallback != null) {
                        adCallback.onError(TaErrorCode.AD_NO_CACHED);
                    }
                    return;
                }

                // Only the first entry is checked and stamped; getOfflineFlag reads offlineAd from
                // the first ad's bean, so setting it here makes isOfflineAd return true for this
                // result.
                List<AdsDTO> ads = new ArrayList<>(adsDTO);
                AdsDTO result = ads.get(0);
                if (result == null) {
                    statusMessage = status;
                    if (adCallback != null) {
                        adCallback.onError(TaErrorCode.AD_NO_CACHED);
                    }
                    return;
                }
                AdxImpBean bean = result.getImpBeanRequest();
                if (bean != null) {
                    bean.gameName = gameName;
                    bean.gameScene = gameScene;
                    bean.extInfo = extInfo;
                    bean.offlineAd = true;
                }
                // Cached ads take the same path as online lists, so onAdListReceived gives them
                // triggerId and source (3 when adSource is 1) before onAdsReceived.
                if (adCallback != null) {
                    adCallback.onAdListReceived(ads);
                }
            }
        });
    }


    /**
     * ADX广告数据加载成功
     */
    protected void onAdsReceived(List<AdsDTO> bids) {
    }

    /**
     * 是否可以加载在线广告，子类实现
     */
    protected abstract boolean canLoadOnline();

    /**
     * 当前广告类型
     */
    public abstract int getAdType();

    /**
     * 广告类型是否为离线广告
     * 0 在线，1 离线，-1 无广告
     */
    public int getOfflineFlag() {
        // Reads only the first ad; returns -1 when the list is null or empty, or when the first ad
        // or its impression bean is null.
        if (getAdsList() != null && getAdsList().size() > 0 && getAdsList().get(0) != null && getAdsList().get(0).getImpBeanRequest() != null) {
            return getAdsList().get(0).getImpBeanRequest().offlineAd ? 1 : 0;
        }
        return -1;
    }

    /**
     * 当前广告结果列表
     */
    protected abstract List<AdsDTO> getAdsList();

    /**
     * 处理请求中的 info 参数
     */
    protected void setInfo(double info) {
    }

    /**
     * 获取游戏信息
     */
    public String getGameName() {
        return this.gameName;
    }

    public String getGameScene() {
        return this.gameScene;
    }

    public Map<String, Object> getExtInfo() {
        return this.extInfo;
    }

    /**
     * 当前实例可展示广告次数
     *
     * @param showCount showCount
     */
    public void setPendingShowCount(int showCount) {
        // Zero is treated as one allowed show; a negative value is stored unchanged, so the first
        // onAdShow already sets isShowLimitReached.
        if (showCount == 0) {
            showCount = 1;
        }
        if (pendingShowCount != null) {
            pendingShowCount.set(showCount);
        }
    }

    /**
     * 设置广告监听器
     */
    public void setListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * 广告请求回调
     */
    protected final AdLoadCallback adCallback = new AdLoadCallback() {
        @Override
        public void onAdShow() {
            AdsDTO shownAd = getAdItem();
            if (shownAd != null && shownAd.isOfflineAd()) {
                OfflineAdManager.getInstance().onAdShown(shownAd);
            }
            onAdShown();
            // The counter drops on every show, but the listener is told only while the limit flag
            // is still false, and the flag is computed after the drop. With a count of 2: the
            // first show leaves 1 and notifies, the second leaves 0, sets the flag and notifies,
            // and the third leaves -1 with no listener call.
            pendingShowCount.decrementAndGet();
            if (adListener != null && !isShowLimitReached) {
                isShowLimitReached = pendingShowCount.get() <= 0;
                CommonLogUtil.Log().d("ssp", "onAdShow");
                adListener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(TaErrorCode adError) {
            if (adListener != null) {
                adListener.onAdShowError(adError);
            }
        }

        @Override
        public void onAdClosed() {
            onClosed();
            // Close tracking uses the first ad, or null when the list is empty; the other two
            // onAdClosed overloads do the same and differ only in the listener overload they call.
            AthenaTracker.trackSspCloseAd(getAdsList() != null && getAdsList().size() > 0 ? getAdsList().get(0) : null);
            if (adListener != null) {
                AdLogger.getInstance().d("ssp", "onAdClosed");
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdLoaded() {
            // isLoading is cleared before the timeout check, so a late success frees the loader
            // for a new loadAd even though the listener, already told of the timeout, hears
            // nothing more.
            isLoading = false;
            if (isTimeOut) {
                AdLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            // Stopping the timer here keeps it from firing a timeout after the ad has loaded.
            resetTimer();
            isAdLoaded = true;
            onLoaded();
            AthenaTracker.trackAdFillingResult(getAdsList(), triggerId, adSource, null, 0);
            if (adListener != null) {
                AdLogger.getInstance().d("ssp", "onAdLoaded");
                adListener.onAdLoaded();
            }
            AdStatusManager.getInstance().updateStatus(3);
        }

        @Override
        public void onAdClicked() {
            onClicked();
            if (adListener != null) {
                AdLogger.getInstance().d("ssp", "onAdClicked");
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(TaNativeInfo adInfo) {
            onClosed();
            AthenaTracker.trackSspCloseAd(getAdsList() != null && getAdsList().size() > 0 ? getAdsList().get(0) : null);
            if (adListener != null) {
                AdLogger.getInstance().d("ssp", "onAdClosed");
                adListener.onAdClosed(adInfo);
            }
        }

        @Override
        public void onAdClosed(TBannerView adView) {
            onClosed();
            AthenaTracker.trackSspCloseAd(getAdsList() != null && getAdsList().size() > 0 ? getAdsList().get(0) : null);
            if (adListener != null) {
                AdLogger.getInstance().d("ssp", "onAdClosed");
                adListener.onAdClosed(adView);
            }
        }

        @Override
        public void onError(TaErrorCode adError) {
            // isAdLoaded is cleared even on the timeout path, so isReady stays false after a late
            // error.
            isLoading = false;
            isAdLoaded = false;
            if (isTimeOut) {
                AdLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            resetTimer();
            onAdError(adError);
            // A null error is tracked with code 10000.
            AthenaTracker.trackAdFillingResult(null, triggerId, adSource, statusMessage, adError == null ? 10000 : adError.getErrorCode());
            if (adListener != null) {
                if (adError != null) {
                    AdLogger.getInstance().d("ssp", "adErrorCode: =" + adError.getErrorCode() + "  adError：=" + adError.getErrorMessage());
                }
                // Bidding loaders report a failure through onBiddingFailed instead of onError.
                if (isBidding) {
                    adListener.onBiddingFailed(adError);
                } else {
                    adListener.onError(adError);
                }
            }
        }

        @Override
        public void onAdListReceived(List<AdsDTO> bids) {
            // An empty list only clears isLoading; the timer is not reset here, so a running timer
            // can still fire onTimeOut later.
            if (bids == null || bids.isEmpty()) {
                AdLogger.getInstance().d("ssp", "adList is empty");
                isLoading = false;
                return;
            }
            // Every ad in the list is stamped; assignSource returns early on null entries.
            for (AdsDTO bid : bids) {
                assignSource(bid);
                if (bid != null) {
                    bid.setTriggerId(triggerId);
                }
            }
            // 在第一条数据上记录是否超时
            AdsDTO ad = bids.get(0);
            if (ad != null) {
                AdxImpBean bean = ad.getImpBeanRequest();
                if (bean != null) {
                    // Only the first ad's bean records the timeout state, as 1 or 0.
                    bean.isTimeOut = isTimeOut ? 1 : 0;
                }
            }
            // After a timeout the list is dropped; otherwise the subclass finishes the cycle from
            // onAdsReceived, e.g. through loadImageThenNotify.
            if (isTimeOut) {
                AdLogger.getInstance().d("ssp", "Request time out");
                isLoading = false;
            } else {
                onAdsReceived(bids);
            }
        }

        @Override
        public void onAdListFailed(List<AdsDTO> bids, TaErrorCode adError, AdxImpBean bean) {
            // The failure bean records the timeout state before the inherited handling runs.
            if (bean != null) {
                bean.isTimeOut = isTimeOut ? 1 : 0;
            }
            super.onAdListFailed(bids, adError, bean);
            // 离线广告未在加载、非 extra 类型代码位且允许离线广告时，尝试加载离线广告
            if (offlineLoading || codeSeatType == 6 || (codeSeatConfig != null && !codeSeatConfig.isOfflineAdEnable())) {
                onError(adError);
            } else {
                loadCachedAd();
            }
        }

        @Override
        public void onTimeOut() {
            // 超时上报
            AthenaTracker.trackAdFillingResult(null, triggerId, adSource, null, TaErrorCode.LOAD_AD_TIMEOUT_ERROR.getErrorCode());
            handleTimeOut();
        }

        @Override
        public void onAdLoaded(List<TaNativeInfo> ads) {
            // Native variant: the hook gets the raw list before isAdLoaded is set. Tracking and
            // the listener run only when both the listener and the list are non-null, and the
            // listener is skipped when conversion yields nothing, though isAdLoaded is still true.
            isLoading = false;
            if (isTimeOut) {
                AdLogger.getInstance().d("ssp", "Request time out");
                return;
            }
            resetTimer();
            onNativeLoaded(ads);
            isAdLoaded = true;
            if (adListener != null && ads != null) {
                AthenaTracker.trackAdFillingResult(getAdsList(), triggerId, adSource, null, 0);
                AdLogger.getInstance().d("ssp", "onAdLoaded TadNativeInfos size is:=" + ads.size());
                List<TaNativeInfo> tadNativeInfos = NativeInfoConverter.convert(ads);
                if (tadNativeInfos != null && tadNativeInfos.size() > 0) {
                    adListener.onAdLoaded(tadNativeInfos);
                }
            }
            AdStatusManager.getInstance().updateStatus(3);
        }
    };

    /**
     * 广告请求失败
     */
    protected void onAdError(TaErrorCode adError) {
    }

    /**
     * 广告展示回调
     */
    protected void onAdShown() {
    }

    /**
     * 广告点击回调
     */
    protected void onClicked() {
    }

    /**
     * 广告关闭回调
     */
    protected void onClosed() {
    }

    /**
     * 原始广告加载成功
     */
    protected void onNativeLoaded(List<TaNativeInfo> ads) {
    }

    /**
     * 广告加载成功
     */
    protected void onLoaded() {
    }

    /**
     * 广告投放超时
     */
    protected void handleTimeOut() {
        // In this class isTimeOut is set to true only here; startTimer and resetFlags clear it.
        this.isTimeOut = true;
        if (adListener != null) {
            AdLogger.getInstance().d("ssp", "onTimeOut");
            if (isBidding) {
                adListener.onBiddingFailed(TaErrorCode.LOAD_AD_TIMEOUT_ERROR);
            } else {
                adListener.onTimeOut();
            }
        }
    }

    public AdLoadCallback getAdCallback() {
        return adCallback;
    }

    /**
     * 获取申请广告参数
     *
     * @return AdRequest 请求参数
     */
    public AdRequest getRequest() {
        return adRequest;
    }

    /**
     * 设置申请广告参数
     *
     * @param adRequest adRequest
     */
    public void setRequest(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        this.adRequest = adRequest;
        // Request and trigger ids are stored with "hisa-" removed, but loadAd keeps them only when
        // the raw id starts with "hisa-". For example, "hisa-abc" is stored as "abc" and kept,
        // while "abc" is stored and then replaced by a fresh id on loadAd.
        String reqId = adRequest.getRequestId();
        if (!TextUtils.isEmpty(reqId)) {
            this.requestId = reqId.replace("hisa-", "");
        }

        // A timeout of zero or less keeps the previous value (60000 by default), a request type of
        // -1 keeps the current one, and info reaches setInfo only when positive.
        if (adRequest.getScheduleTime() > 0) {
            this.scheduleTime = adRequest.getScheduleTime();
        }
        if (adRequest.getRequestType() != -1) {
            this.requestType = adRequest.getRequestType();
        }
        this.isPrior = adRequest.isPrior();
        String trigId = adRequest.getTriggerId();
        if (!TextUtils.isEmpty(trigId)) {
            setTriggerId(trigId.replace("hisa-", "")); // 去除 hisa- 前缀
        }

        if (adRequest.getInfo() > 0) {
            setInfo(adRequest.getInfo());
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // 正在加载中，直接返回
        if (isLoading) {
            return;
        }
        // 未指定带 hisa- 前缀的 triggerId 时重新生成
        if (adRequest == null || adRequest.getTriggerId() == null || !adRequest.getTriggerId().startsWith("hisa-")) {
            triggerId = TrackingUtil.getTriggerId();
        }
        // 未指定带 hisa- 前缀的 requestId 时重新生成
        if (adRequest == null || adRequest.getRequestId() == null || !adRequest.getRequestId().startsWith("hisa-")) {
            requestId = DeviceUtil.getUUID();
        }
        // The ids chosen above are fixed before the work moves to the main thread, so tracking and
        // bid info for this load all use them.
        loadWithRequestId(requestId);
    }

    /**
     * 加载广告
     *
     * @param requestId requestId
     */
    protected void loadWithRequestId(final String requestId) {
        this.requestId = requestId;
        // Loading always starts on the main thread, so the config read and the adCallback flows
        // launched from it begin there.
        Preconditions.runOnMainThread(new Preconditions.Callback() {
            @Override
            public void onRun() {
                loadAdInternal();
            }
        });
    }

    public void loadAdInternal() {
        // isLoading stays true until an adCallback path, the timeout callback or a bid result
        // clears it, and while it is true loadAd, setGameInfo and setBidding do nothing.
        isLoading = true;

        // 如果实例化的时候初始化配置已接口已经初始化成功，则直接从缓存中获取配置接口
        boolean isConfigInit = ConfigManager.getInstance().isConfigInit();

        AdLogger.getInstance().d("ssp", "loadAdInternal isConfigInit " + isConfigInit);
        // 配置已经初始化，直接读取配置，否则在子线程中读取，在主线程中回调
        if (isConfigInit) {
            ConfigCodeSeatDTO config = ConfigManager.getInstance().getCodeSeatConfig(codeSeatId);
            loadWithConfig(config);
        } else {
            // When the config is not yet initialized, it is read on a worker thread and the result
            // is passed back to the main thread before loadWithConfig runs.
            WorkThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final ConfigCodeSeatDTO config = ConfigManager.getInstance().getCodeSeatConfig(codeSeatId);
                    Preconditions.runOnMainThread(new Preconditions.Callback() {
                        @Override
                        public void onRun() {
                            loadWithConfig(config);
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置游戏信息
     */
    public void setGameInfo(String gameName, String gameScene, Map<String, Object> extInfo) {
        // Ignored during a load, so the game data sent in tracking and stamped on cached ads does
        // not change partway through a request.
        if (isLoading) {
            return;
        }
        this.gameName = gameName;
        this.gameScene = gameScene;
        this.extInfo = extInfo;
    }

    public void setForceOffline(boolean forceOffline) {
        this.forceOffline = forceOffline;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * 是否是hb广告
     *
     * @param bidding 是否需要hb的广告
     */
    public void setBidding(boolean bidding) {
        if (isLoading) {
            return;
        }
        isBidding = bidding;
    }

    /**
     * 业务run起来
     *
     * @param configDTO configDTO
     */
    public void loadWithConfig(ConfigCodeSeatDTO configDTO) {
        // The same network and forceOffline test decides both adSource here and the branch taken
        // below; forceOffline makes both choose offline even with a network.
        if (NetStateManager.checkNetworkState() && !forceOffline) {
            adSource = 0;//来源在线
        } else {
            adSource = 1;// 来源离线
        }
        codeSeatConfig = configDTO;
        // The request is tracked before the config checks, so a missing config or a reached show
        // limit is still counted as a request.
        AthenaTracker.trackMediaCallRequest(getAdType(), triggerId, codeSeatId, adCount, adSource, gameName, gameScene, extInfo);
        if (codeSeatConfig == null) {
            AdLogger.getInstance().d("ssp", "当前代码位不存在 ----->" + codeSeatId);
            if (adCallback != null) {
                // No timer is running yet, so the error is reported at once and isLoading is
                // cleared afterwards.
                adCallback.onError(TaErrorCode.CONFIG_IS_NOT_EXIT_ERROR);
            }
            isLoading = false;
            return;
        }
        codeSeatType = codeSeatConfig.getCodeSeatType();
        if (AdManager.isDebug()) {
            RecordLog.LogMsg(String.format(CoreUtil.getContext().getString(R.string.ssp_log_msg1),
                            codeSeatConfig.isOfflineAdEnable(), codeSeatConfig.getAdShowCountLimit(),
                            codeSeatConfig.getCurrentShowTimes(), codeSeatConfig.getCarouselTime(),
                            codeSeatConfig.getCarouselCount()),
                    RecordLog.LOG_CODE1);
            OfflineAdManager.getInstance().logOfflineAds(codeSeatId);
        }
        // 展示次数达到上限不再展示
        if (codeSeatConfig.getAdShowCountLimit() > -1 && codeSeatConfig.getCurrentShowTimes() >= codeSeatConfig.getAdShowCountLimit()) {
            AdLogger.getInstance().d("ssp", "当前代码位展示次数达到上限 ----- 已展示次数=" + codeSeatConfig.getCurrentShowTimes() + "  展示上限=" + codeSeatConfig.getAdShowCountLimit());
            if (adCallback != null) {
                adCallback.onError(TaErrorCode.CONFIG_SHOW_COUNT_LIMIT_ERROR);
            }
            isLoading = false;
            return;
        }
        // 连网优先于离线
        if (NetStateManager.checkNetworkState() && !forceOffline) {
            // No online request is made here; canLoadOnline decides, and only when it returns true
            // are the flags cleared and the timer started.
            if (canLoadOnline()) { // 检查是否可以加载在线广告
                resetFlags();   // 重置加载状态
                startTimer();   // 请求开始计时
            }
        } else { // 处理无网络时的广告加载
            AdLogger.getInstance().d("ssp", "judge load offline, isOfflineAdEnable " + codeSeatConfig.isOfflineAdEnable());
            // The timer is started before the cache is read, so a slow cache lookup can time out;
            // with offline ads disabled, NETWORK_ERROR is reported and onError stops the timer
            // again.
            if (!offlineOnly) {
                resetFlags();
                startTimer();
                if (codeSeatConfig.isOfflineAdEnable()) {
                    loadCachedAd(); // 尝试从离线缓存中加载广告
                } else if (adCallback != null) {
                    adCallback.onError(TaErrorCode.NETWORK_ERROR);
                }
            } else {
                if (adCallback != null) {
                    adCallback.onError(TaErrorCode.NETWORK_ERROR);
                }
            }
        }
    }

    /**
     * 开始计时
     */
    protected void startTimer() {
        // 重置超时标志
        isTimeOut = false;
        // 重置计时器任务以清除之前的状态
        timer.resetTimerTask();
        // 设置超时回调和超时时间
        timer.setTimeOutCallback(timeOutCallback);
        // 60000 by default, or the request's positive scheduleTime; resetTimerTask runs first so
        // that a task from an earlier load does not also fire.
        timer.setScheduleTime(scheduleTime);
        // 启动计时器任务
        timer.runTimerTask();
    }

    /**
     * 在请求完成或发生错误时调用
     */
    protected void resetTimer() {
        // 重置计时器任务以停止计时
        timer.resetTimerTask();
    }

    /**
     * 超时回调
     */
    private final RunTimer.TimeOutCallback timeOutCallback = new RunTimer.TimeOutCallback() {
        @Override
        public void isTimeOut() {
            // isLoading is cleared before onTimeOut tracks the timeout and handleTimeOut tells the
            // listener.
            isLoading = false;
            if (adCallback != null) {
                adCallback.onTimeOut();
            }
        }
    };

    /**
     * 是否被销毁
     */
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 通知赢得了竞价广告
     *
     * @param bid bid
     */
    protected void notifyBiddingSuccess(AdsDTO bid) {
        // The BidInfo uses the first price, the creative id, triggerId as the bidding token, and
        // USD. isAdLoaded is not set here; loadAd(BidInfo) completes the load later.
        isLoading = false;
        if (bid != null && adListener != null) {
            BidInfo bidInfo = new BidInfo();
            // 第一价格
            bidInfo.setPrice(bid.getFirstPrice());
            bidInfo.setCodeSeatId(codeSeatId);
            bidInfo.setAdCreativeId(bid.getAdCreativeId());
            bidInfo.setBiddingToken(triggerId);
            bidInfo.setCurrency(Constants.CURRENCY.USD);
            adListener.onBiddingSuccess(bidInfo);
        }
    }

    /**
     * 销毁广告实例
     */
    public void destroy() {
        // Dropping the listener means later callbacks only run hooks and tracking; isLoading is
        // not cleared here.
        isDestroyed = true;
        resetTimer();
        resetFlags();
        adListener = null;
        RecordLog.destroy();
    }

    /* 以下为各广告控制器共用 */

    public void setPlacementId(String placementId) {
        // The new id takes effect on the next config and cache lookup.
        this.codeSeatId = placementId;
    }

    public void setOfflineAd(boolean offlineAd) {
        // Sets forceOffline for future loads; it is separate from isOfflineAd, which reads the
        // loaded ad.
        setForceOffline(offlineAd);
    }

    public boolean isOfflineAd() {
        return getOfflineFlag() == 1;
    }

    public int getAdSource() {
        return adSource;
    }

    /**
     * 填充类型，同 getOfflineFlag
     */
    public int getFillAdType() {
        return getOfflineFlag();
    }

    public AdsDTO getAdItem() {
        List<AdsDTO> ads = getAdsList();
        // The first ad, or null when the list is null or empty; onAdShow, isAdValid, getBidPrice
        // and loadAd(BidInfo) all use it.
        return ads != null && !ads.isEmpty() ? ads.get(0) : null;
    }

    public boolean isAdValid() {
        return AdsConfig.isAdValid(getAdItem());
    }

    public boolean isLoaded() {
        return isAdLoaded;
    }

    /**
     * 已加载、未过期且未达展示次数
     */
    public boolean isReady() {
        // Becomes false once the show count is used up or AdsConfig rejects the first ad, even
        // though isLoaded stays true.
        return isAdLoaded && !isShowLimitReached && isAdValid();
    }

    public double getBidPrice() {
        AdsDTO ad = getAdItem();
        // Returns 0 when there is no ad.
        return ad == null ? 0 : ad.getFirstPrice();
    }

    public void setAdLoadScenes(String adScene, String auid, Map<String, Object> dataMap) {
        // The scene becomes gameScene, gameName is kept and dataMap becomes extInfo; like
        // setGameInfo, it has no effect while loading.
        setGameInfo(gameName, adScene, dataMap);
    }

    /**
     * 竞价胜出后加载：竞价时取回的广告即为结果
     */
    public void loadAd(BidInfo bidInfo) {
        // isBidding is cleared first so that the outcome goes to onAdLoaded or onError rather than
        // the bidding callbacks. A missing ad or a creative id that differs from the winning bid
        // gives AD_NO_CACHED.
        isBidding = false;
        AdsDTO ad = getAdItem();
        if (ad != null && bidInfo != null && ad.getAdCreativeId() == bidInfo.getAdCreativeId()) {
            adCallback.onAdLoaded();
        } else {
            adCallback.onError(TaErrorCode.AD_NO_CACHED);
        }
    }

    /**
     * 下载首条广告的图片后回调加载成功，竞价时回调竞价结果
     */
    protected void loadImageThenNotify(final List<AdsDTO> ads) {
        // The list must be non-empty; onAdListReceived returns early on empty lists before
        // onAdsReceived is reached.
        final AdsDTO ad = ads.get(0);
        DownLoadRequest.downloadImage(ad.getAdImgUrl(), ad, 1, new DrawableResponseListener() {
            @Override
            public void onRequestSuccess(int count, AdImage adImage) {
                // Once the image is downloaded, a bidding loader reports the bid through
                // notifyBiddingSuccess and any other loader finishes through onAdLoaded.
                ad.setImageIsDownload(true);
                if (isBidding) {
                    notifyBiddingSuccess(ad);
                } else {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onRequestError(TaErrorCode error) {
                // Download failures go through onError, so the timeout check and the
                // bidding-failure branch apply to them as well.
                adCallback.onError(error);
            }
        });
    }
}
