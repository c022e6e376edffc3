/*
 * Builds the JSON bodies for ad requests and for config requests. App and device details are
 * gathered by buildBaseBody once per request kind and cached in two static fields, which the
 * ensure methods create lazily under a class lock. Each build call then adds per-request values
 * (request id, placement, test flag, app id, cell and GPS data) and serializes the result with
 * GsonUtil. Only the ad body gets anti-fraud data, and any exception is logged and yields an empty
 * string instead of JSON.
 */
package com.cloud.hisavana.sdk.ad.request;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.util.StoreUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.request.AdxRequestBody;
import com.cloud.hisavana.sdk.data.bean.request.ApplicationDTO;
import com.cloud.hisavana.sdk.data.bean.request.ConfigRequestBody;
import com.cloud.hisavana.sdk.data.bean.request.DeviceDTO;
import com.cloud.hisavana.sdk.data.bean.request.UserDTO;
import com.cloud.sdk.commonutil.athena.AntiFraudUtil;
import com.cloud.sdk.commonutil.athena.PostConstant;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.ApplicationUtil;
import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.cloud.sdk.commonutil.util.GPSTracker;
import com.cloud.sdk.commonutil.util.MitNetUtil;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.AppUtil;

import java.util.Locale;

public class AdxRequestBodyBuilder {
    /**
     * Cached base for ad requests; each build works on a copy of it.
     */
    private static AdxRequestBody adxBaseBody;
    /**
     * Cached base for config requests; its application and device objects are reused directly in
     * each config body.
     */
    private static AdxRequestBody configBaseBody;

    /**
     * isConfigRequest only decides whether anti-fraud data is added; every other field is filled
     * the same way for both kinds.
     */
    private static AdxRequestBody buildBaseBody(boolean isConfigRequest) {
        AdxRequestBody adxRequestBody = new AdxRequestBody();
        ApplicationDTO application = new ApplicationDTO();
        application.setPackageName(AppUtil.getPkgName());
        application.setInstallTime(ApplicationUtil.getInstallTime());
        application.setVersionInt(PostConstant.getVersionCode());
        application.setVersion(PostConstant.getVersionName());
        application.setSdkVersion(PostConstant.getSdkVersion());
        application.setSdkVersionCode(269000);
        application.setUserAgent(PostConstant.getUserAgent());

        PackageInfo packageInfo = StoreUtil.getPsPackageInfo(CoreUtil.getContext());
        // The version code is 0 when no package info is found.
        application.setPsVersion(null == packageInfo ? 0L : packageInfo.versionCode);
        application.setPsChannel("Online");
        application.setPsApiVersion("1.0.7");

        adxRequestBody.application = application;
        //设置device部分信息
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setType(PostConstant.getType());
        deviceDTO.setBrand(PostConstant.getBrand());
        deviceDTO.setModel(PostConstant.getModel());
        deviceDTO.setMaker(PostConstant.getMake());
        deviceDTO.setOsType(1);
        deviceDTO.setOsVersion(PostConstant.getOsVersion());
        deviceDTO.setLanguage(Locale.getDefault().getLanguage());
        // The network type is sent as its enum ordinal in string form, so reordering that enum
        // changes the value sent.
        deviceDTO.setNetworkConnectionType(String.valueOf(MitNetUtil.getNetworkType(CoreUtil.getContext()).ordinal()));
        // MCC and MNC are joined as strings, e.g. "123" and "45" give "12345"; the imsi field
        // below gets the MCC alone.
        deviceDTO.setOperatorType(PostConstant.getMcc() + PostConstant.getMnc());
        deviceDTO.setIpAddress(DeviceUtil.getIp());
        deviceDTO.setGaid(DeviceUtil.getGAId());
        deviceDTO.setImsi(PostConstant.getMcc());
        deviceDTO.setScreenWidth(PostConstant.getScreenWidth());
        deviceDTO.setScreenHeight(PostConstant.getScreenHeight());
        deviceDTO.setScreenDensity(PostConstant.getScreenDensity());
        deviceDTO.setOneid(DeviceUtil.getOneId());
        deviceDTO.setTurnOffPerAds(DeviceUtil.getGaidStatus());
        deviceDTO.setCpu(DeviceUtil.getCPU());
        deviceDTO.setPsCountryCode(DeviceUtil.getCountryCode());
        deviceDTO.setOsApiLevel("" + PostConstant.getOsApiLevel());
        //配置请求不需要设置反欺诈信息
        if(!isConfigRequest && AntiFraudUtil.isOpenAntiFraud()){
            String antiFraudLiteString = AntiFraudUtil.getAntiFraudLiteString();
            // An empty anti-fraud string leaves the field unset.
            if(!TextUtils.isEmpty(antiFraudLiteString)){
                deviceDTO.setAntifraud(antiFraudLiteString);
            }
        }
        deviceDTO.setTotalRam(DeviceUtil.getTotalMemory());
        adxRequestBody.device = deviceDTO;
        return adxRequestBody;
    }

    /**
     * The config body is new on each call but shares the cached device, so a GAID set below is
     * written into the cache and kept for later calls.
     */
    public static String buildConfigRequestJson() {
        try {
            boolean hasGaid = ensureConfigBaseBody();

            ConfigRequestBody body = new ConfigRequestBody();

            body.application = configBaseBody.application;

            body.device = configBaseBody.device;

            UserDTO user = new UserDTO();
            body.user = user;
            //设置应用相关信息
            body.applicationId = AdManager.AppId;
            body.testRequest = AdManager.isTestRequest();
            // hasGaid is true only when this call just built the base body and so just read the
            // GAID; when a cached body has an empty GAID, it is read again.
            if (!hasGaid && (body.device != null && TextUtils.isEmpty(body.device.getGaid()))) {
                body.device.setGaid(DeviceUtil.getGAId());
            }
            body.user.setBaseStation(DeviceUtil.getGsmCellLocation());
            body.user.setLatitude(GPSTracker.getLatitude());
            body.user.setLongitude(GPSTracker.getLongitude());
            body.user.setCoordTime(GPSTracker.getCoordTimeStr());
            return GsonUtil.toJson(body);
        } catch (Throwable e) {
            AdLogger.getInstance().e(Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * A null impBean throws inside the try and also yields an empty string.
     */
    public static String buildAdxRequestJson(AdxImpBean impBean) {
        try {
            boolean hasGaid = ensureAdxBaseBody();

            // Per-request fields are set on this copy rather than on the cached base.
            AdxRequestBody adxRequestBody = AdxRequestBody.copy(adxBaseBody);

            //设置应用相关信息
            adxRequestBody.requestId = !TextUtils.isEmpty(impBean.requestId) ? impBean.requestId : DeviceUtil.getUUID();
            adxRequestBody.testRequest = AdManager.isTestRequest();
            adxRequestBody.applicationId = AdManager.AppId;
            adxRequestBody.apiType = 1;
            adxRequestBody.defaultAd = false;
            adxRequestBody.offlineAd = impBean.offlineAd;

            //设置广告位相关信息
            adxRequestBody.codeSeat.setId(impBean.pmid);
            adxRequestBody.codeSeat.setType(impBean.adt);
            adxRequestBody.codeSeat.setAdCount(impBean.mAdCount);
            // Width and height are always sent as 0.
            adxRequestBody.codeSeat.setWidth(0);
            adxRequestBody.codeSeat.setHeight(0);
            adxRequestBody.codeSeat.setGameName(impBean.gameName);
            adxRequestBody.codeSeat.setGameScene(impBean.gameScene);
            adxRequestBody.codeSeat.setExtInfo(impBean.extInfo);
            // supportEw true is sent as adPriority 1, false as 0.
            adxRequestBody.codeSeat.setAdPriority(impBean.supportEw?1:0);
            if (!hasGaid && (adxRequestBody.device != null && TextUtils.isEmpty(adxRequestBody.device.getGaid()))) {
                adxRequestBody.device.setGaid(DeviceUtil.getGAId());
            }
            adxRequestBody.user.setBaseStation(DeviceUtil.getGsmCellLocation());
            adxRequestBody.user.setLatitude(GPSTracker.getLatitude());
            adxRequestBody.user.setLongitude(GPSTracker.getLongitude());
            adxRequestBody.user.setCoordTime(GPSTracker.getCoordTimeStr());

            //转成json
            return GsonUtil.toJson(adxRequestBody);
        } catch (Throwable e) {
            AdLogger.getInstance().e(Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * 初始化adx基础请求体，新建时返回true
     */
    private static boolean ensureAdxBaseBody() {
        // The lock lets only one caller build the body; only that caller gets true, and every
        // later caller gets false.
        synchronized (AdxRequestBodyBuilder.class) {
            if (null != adxBaseBody) {
                return false;
            } else {
                adxBaseBody = buildBaseBody(false);
            }
        }
        return true;
    }

    /**
     * Same lazy creation as ensureAdxBaseBody, but for config requests, so no anti-fraud data is
     * included.
     */
    private static boolean ensureConfigBaseBody() {
        synchronized (AdxRequestBodyBuilder.class) {
            if (null != configBaseBody) {
                return false;
            } else {
                configBaseBody = buildBaseBody(true);
            }
        }
        return true;
    }

}
