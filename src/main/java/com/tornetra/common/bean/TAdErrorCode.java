/*
 * Defines an immutable pair of an integer code and a message, plus a catalogue of int codes and
 * shared, ready-made instances that callers pass around to report load, show, configuration and
 * network failures. The constructor replaces a null or empty message with a placeholder, so
 * getErrorMessage never returns null or an empty string. Static instances are built once, when the
 * class is initialized, in textual order, and every caller reuses them. Because equals isn't
 * overridden, two instances with the same code are equal only if they are the same reference, so
 * comparisons should use getErrorCode values. Several ints have no matching instance, and callers
 * build one themselves.
 */
package com.tornetra.common.bean;

import android.text.TextUtils;

public class TAdErrorCode {

    /**
     * Stored as given: any int is accepted, including 0 and negatives, with no range check.
     */
    private final int errorCode;
    private final String errorMessage;


    /**
     * TextUtils.isEmpty treats both null and "" as empty, so new TAdErrorCode(7, null) and new
     * TAdErrorCode(7, "") both end up with the message "empty msg". A message made only of spaces
     * is not empty and is kept as it is.
     */
    public TAdErrorCode(int errorCode, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "empty msg";
        }
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * applovin 特殊处理
     */
    public static final int APPLOVIN_NATIVE_IS_EMPTY_CODE = 1026;
    /**
     * A single shared object that every reference points to, so its code and message stay fixed. A
     * caller that needs a different message for the same code must construct a new object.
     */
    public static final TAdErrorCode APPLOVIN_NATIVE_IS_EMPTY = new TAdErrorCode(APPLOVIN_NATIVE_IS_EMPTY_CODE, "applovin native is empty");

    /**
     * IronSource 特殊处理
     */
    //interstitial : the interstitial inner error
    public static final int IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR_CODE = 1029;
    public static final TAdErrorCode IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR = new TAdErrorCode(IRON_SOURCE_INTERSTITIAL_DEFAULT_ERROR_CODE, "the interstitial inner error");
    //video : no ads in the cache pool
    public static final int IRON_SOURCE_VIDEO_DEFAULT_ERROR_CODE = 1030;
    public static final TAdErrorCode IRON_SOURCE_VIDEO_DEFAULT_ERROR = new TAdErrorCode(IRON_SOURCE_VIDEO_DEFAULT_ERROR_CODE, "no ads in the cache pool");

    public static final int IRON_SOURCE_TIME_OUT_ERROR_CODE = 1032;
    public static final TAdErrorCode IRON_SOURCE_TIME_OUT_ERROR = new TAdErrorCode(IRON_SOURCE_TIME_OUT_ERROR_CODE, "iron source ads load timeout error");

    /**
     * No instance is created next to this code; ERROR_AD_TYPE_LOAD_INCONSISTENCY further down
     * wraps it. Its value, 1042, is also MINTEGRAL_AD_INIT_FAILED_CODE, so a check against the
     * number matches both names.
     */
    public static final int CODE_AD_TYPE_LOAD_INCONSISTENCY = 1042;

    /**
     * Private, so outside code can reach 9000 only through NETWORK_ERROR.getErrorCode(). The same
     * holds for the other private codes below, such as 9002, 9004, 9005, 9006, 9007 and 9009.
     */
    private static final int NETWORK_ERROR_CODE = 9000;
    public static final TAdErrorCode NETWORK_ERROR = new TAdErrorCode(NETWORK_ERROR_CODE, "Network Error");

    //广告过滤
    public static final int SENSITIVE_ERROR_CODE = 9001;
    public static final TAdErrorCode SENSITIVE_ERROR = new TAdErrorCode(SENSITIVE_ERROR_CODE, "Sensitive AD");

    //广告类型错误
    private static final int AD_TYPE_ERROR_CODE = 9002;
    public static final TAdErrorCode AD_TYPE_ERROR = new TAdErrorCode(AD_TYPE_ERROR_CODE, "Ad type is wrong");

    //服务端无广告
    public static final int AD_IS_EMPTY_CODE = 9003;
    public static final TAdErrorCode AD_IS_EMPTY = new TAdErrorCode(AD_IS_EMPTY_CODE, "no ad source");

    //服务端数据异常
    private static final int AD_MODEL_ERROR_CODE = 9004;
    public static final TAdErrorCode AD_MODEL_ERROR = new TAdErrorCode(AD_MODEL_ERROR_CODE, "Ad model is error");

    private static final int HTTP_FRAME_ERROR_CODE = 9005;
    public static final TAdErrorCode HTTP_FRAME_ERROR = new TAdErrorCode(HTTP_FRAME_ERROR_CODE, "http frame error");

    //资源加载失败
    private static final int RESPONSE_ERROR_CODE = 9006;
    public static final TAdErrorCode RESPONSE_ERROR = new TAdErrorCode(RESPONSE_ERROR_CODE, "http response is empty");

    private static final int NETWORK_TIMEOUT_ERROR_CODE = 9007;
    public static final TAdErrorCode NETWORK_TIMEOUT_ERROR = new TAdErrorCode(NETWORK_TIMEOUT_ERROR_CODE, "tan time out");

    //运营人员手动关闭
    private static final int MEDIATION_CLOSE_ERROR_CODE = 9009;
    public static final TAdErrorCode MEDIATION_CLOSE_ERROR = new TAdErrorCode(MEDIATION_CLOSE_ERROR_CODE, "ad unit is closed by operational staff");

    //下面三个 是渠道的错误码处理 - 策略控制
    // 广告在一天内的展示次数已达上限
    public static final int CODE_AD_SHOW_TIMES_OUT_OF_DAY = 1036;
    public static final TAdErrorCode MEDIATION_AD_SHOW_TIMES_OUT_OF_DAY = new TAdErrorCode(CODE_AD_SHOW_TIMES_OUT_OF_DAY, "ad display has reached the limit of the day");

    //广告在一小时内的展示次数已达上限
    public static final int CODE_AD_SHOW_TIMES_OUT_OF_HOUR = 1037;
    public static final TAdErrorCode MEDIATION_AD_SHOW_TIMES_OUT_OF_HOUR = new TAdErrorCode(CODE_AD_SHOW_TIMES_OUT_OF_HOUR, "ad display has reached the limit of hours");

    //广告展示间隔未达到
    public static final int CODE_AD_SHOW_NOT_IN_INTERVAL = 1038;
    public static final TAdErrorCode MEDIATION_AD_SHOW_NOT_IN_INTERVAL = new TAdErrorCode(CODE_AD_SHOW_NOT_IN_INTERVAL, "ad display did not reach the interval");

    /**
     * Declared out of numeric order, since 9011 comes before 9010. Code that needs these values
     * sorted cannot rely on their position in the file.
     */
    public static final int CODE_RUN_ERROR_CODE = 9011;
    public static final TAdErrorCode CODE_RUN_ERROR = new TAdErrorCode(CODE_RUN_ERROR_CODE, "Code run error");

    public static final int INVALID_URL_CODE = 9010;
    public static final TAdErrorCode INVALID_URL = new TAdErrorCode(INVALID_URL_CODE, "Invalid url.");

    public static final int CRITEO_AD_REQUEST_FAILED_CODE = 9012;
    public static final TAdErrorCode CRITEO_AD_REQUEST_FAILED = new TAdErrorCode(CRITEO_AD_REQUEST_FAILED_CODE, "Criteo Ad request failed");

    public static final int NO_FB_APPLICAION = 9013;
    public static final TAdErrorCode NO_FB = new TAdErrorCode(NO_FB_APPLICAION, "not exist facebook application , please install ");

    /*广告过滤错误码*/
    public static final int AD_FILTER_ERROR_CODE = 9021;
    public static final TAdErrorCode AD_FILTERED_ERROR = new TAdErrorCode(AD_FILTER_ERROR_CODE, "sensitive ad or invalid ");

    /*mediation adapter response error*/
    public static final int MEDIATION_TIME_OUT_CODE = 9031;
    public static final TAdErrorCode MEDIAITON_TIME_OUT_ERROR = new TAdErrorCode(MEDIATION_TIME_OUT_CODE, "mediation time out");

    /**
     * MATERIEL_ERROR_CODE and INVALID_ERROR_CODE have no shared instance, so a caller reporting
     * them must construct a TAdErrorCode with its own message.
     */
    public static final int MATERIEL_ERROR_CODE = 9032;

    /*广告位信息错误*/
    public static final int INVALID_ERROR_CODE = 9033;

    public static final int SLOT_UN_ACTIVE_CODE = 1201;
    public static final TAdErrorCode SLOT_UN_ACTIVE = new TAdErrorCode(SLOT_UN_ACTIVE_CODE, "the slot is un active");

    public static final int SLOT_NOT_EXIST_CODE = 1200;
    public static final TAdErrorCode SLOT_NOT_EXIST = new TAdErrorCode(SLOT_NOT_EXIST_CODE, "the slot is not exist");

    /*unity*/
    public static final int ACTIVITY_CONTEXT_ERROR_CODE = 9034;
    public static final TAdErrorCode ACTIVITY_CONTEXT_ERROR = new TAdErrorCode(ACTIVITY_CONTEXT_ERROR_CODE, "An activity context is required to show Unity Ads");

    public static final int INVALID_AD_REQUESST_CODE = 9041;
    public static final TAdErrorCode INVALID_AD_REQUESST = new TAdErrorCode(INVALID_AD_REQUESST_CODE, "Invalid appId or appToken.");

    public static final int AD_UNIT_CONFIG_EMPTY_CODE = 9042;
    public static final TAdErrorCode AD_UNIT_CONFIG_EMPTY = new TAdErrorCode(AD_UNIT_CONFIG_EMPTY_CODE, "ad unit config is empty");

    public static final int BIDDING_TIME_READY_NOAD_CODE = 9043;
    public static final TAdErrorCode BIDDING_TIME_READY_NO_AD = new TAdErrorCode(BIDDING_TIME_READY_NOAD_CODE, "bidding time is ready,but no ad fill");

    /**
     * Each 3000-series instance carries a message that starts with the cloud-control prefix. 3000
     * and 3001 have identical message text, so only getErrorCode tells them apart in logs or
     * toString output.
     */
    public static final int CLOUD_CONFIG_ERROR_CODE = 3000;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE, "the cloud control error - request parameter is null");

    public static final int CLOUD_CONFIG_ERROR_CODE1 = 3001;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE1 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE1, "the cloud control error - request parameter is null");

    public static final int CLOUD_CONFIG_ERROR_CODE2 = 3002;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE2 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE2, "the cloud control error - application does not exist");

    public static final int CLOUD_CONFIG_ERROR_CODE3 = 3006;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE3 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE3, "the cloud control error - request parameter exception");

    public static final int CLOUD_CONFIG_ERROR_CODE4 = 3008;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE4 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE4, "the cloud control error - package name is inconsistent");

    public static final int CLOUD_CONFIG_ERROR_CODE5 = 3009;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE5 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE5, "the cloud control error - operating system inconsistency");

    public static final int CLOUD_CONFIG_ERROR_CODE6 = 3003;
    public static final TAdErrorCode TAD_CLOUD_CONFIG_ERROR_CODE6 = new TAdErrorCode(CLOUD_CONFIG_ERROR_CODE6, "the cloud control error -  app close");

    /**
     * No instance exists for 4001; callers that report it have to build the object themselves.
     */
    public static final int TIMEOUT_ERROR_CODE = 4001;

    /**
     * 9048 and 9049 split the empty-show case by connectivity: the first is for when a connection
     * exists, the second for when it doesn't.
     */
    public static final int CODE_SHOW_ONLINE_NO_AD = 9048;
    public static final TAdErrorCode ERROR_SHOW_ONLINE_NO_AD = new TAdErrorCode(CODE_SHOW_ONLINE_NO_AD, "there is internet but no ads to display");

    public static final int CODE_SHOW_OFFLINE_NO_AD = 9049;
    public static final TAdErrorCode ERROR_SHOW_OFFLINE_NO_AD = new TAdErrorCode(CODE_SHOW_OFFLINE_NO_AD, "no internet connection and no ads to display");

    public static final int AD_FILL_FAILED_CODE = 9035;
    public static final TAdErrorCode AD_FILL_FAILED = new TAdErrorCode(AD_FILL_FAILED_CODE, "no ad fill");

    public static final int AD_FILL_OBJECT_EMPTY_CODE = 9036;
    public static final TAdErrorCode AD_FILL_OBJECT_EMPTY = new TAdErrorCode(AD_FILL_OBJECT_EMPTY_CODE, "fill object is empty");

    /*mediation*/
    public static final int BIDDING_REQUEST_FAIL_CODE = 1203;
    /**
     * None of these three ints has a shared instance. The last one is five digits long, outside
     * the four-digit ranges used elsewhere in the class.
     */
    public static final int ADMOB_BUILD_NULL_CODE = 1204;
    public static final int ADMOB_BUILD_INIT_FAIL_CODE = 12001;

    /**
     * A success value kept alongside the errors. Every other int in the class is nonzero, so 0
     * from a cloud request can be tested on its own.
     */
    public static final int REQUEST_CLOUD_SUCCESS = 0;
    public static final int REQUEST_CLOUD_TIME_OUT = 1050;
    /**
     * The next constant has the same value, 1033, and the same kind of pairing happens at 1034,
     * 1035 and 1045 below. Java rejects two case labels with the same constant value in one
     * switch, so a switch over these codes can name only one constant per value.
     */
    public static final int INNER_ERROR_CODE = 1033;
    public static final int VUNGLE_AD_LOAD_FAILED_CODE = 1033;
    public static final int VUNGLE_AD_SHOW_FAILED_CODE = 1034;
    public static final int INMOBI_INIT_ERROR_CODE = 1034;
    public static final TAdErrorCode INMOBI_INIT_ERROR = new TAdErrorCode(INMOBI_INIT_ERROR_CODE, "inmobi init error");

    public static final int FAN_INIT_ERROR_CODE = 1035;
    public static final TAdErrorCode FAN_INIT_ERROR = new TAdErrorCode(FAN_INIT_ERROR_CODE, "fan init error");

    public static final int UNITY_AD_LOAD_FAILED_CODE = 1035;
    public static final int PANGLE_AD_INIT_FAILED_CODE = 1039;
    public static final int PANGLE_AD_LOAD_FAILED_CODE = 1040;
    public static final int PANGLE_AD_SHOW_FAILED_CODE = 1041;
    public static final int MINTEGRAL_AD_INIT_FAILED_CODE = 1042;
    public static final int MINTEGRAL_AD_LOAD_FAILED_CODE = 1043;
    public static final int MINTEGRAL_AD_SHOW_FAILED_CODE = 1044;
    public static final int MAX_AD_INIT_FAILED_CODE = 1045;
    public static final int DESTROY_REQUEST_CODE = 1045;
    /**
     * Built from DESTROY_REQUEST_CODE, which equals the init-failure code on the line above. A
     * receiver checking 1045 therefore can't tell a destroyed request from an init failure by the
     * code alone, only by the message or the reference.
     */
    public static final TAdErrorCode ERROR_DESTROY_REQUEST = new TAdErrorCode(DESTROY_REQUEST_CODE, "request is destroy");

    public static final int MAX_AD_LOAD_FAILED_CODE = 1046;
    public static final int MAX_AD_SHOW_FAILED_CODE = 1047;


    public static final int NO_AD_OR_AD_IS_EXPIRED_CODE = 1025;

    public static final TAdErrorCode NO_AD_OR_AD_IS_EXPIRED = new TAdErrorCode(NO_AD_OR_AD_IS_EXPIRED_CODE, "no ad or ad is expired");

    public static final int OFFLINE_AND_NO_OFFLINE_AD = 1027;

    public static final int UNITY_AD_SHOW_FAILED_CODE = 1028;


    /**
     * Uses 1027, which differs from ERROR_SHOW_OFFLINE_NO_AD's 9049 even though the message is
     * similar, so the two cases are told apart only by their code.
     */
    public static final TAdErrorCode ERROR_OFFLINE_AND_NO_OFFLINE_AD = new TAdErrorCode(OFFLINE_AND_NO_OFFLINE_AD, "currently offline and no offline ads");

    /**
     * Defined after its int, since static fields initialize in textual order. The int is a
     * compile-time constant and is inlined, so moving either line does not change the value stored
     * here.
     */
    public static final TAdErrorCode ERROR_AD_TYPE_LOAD_INCONSISTENCY = new TAdErrorCode(CODE_AD_TYPE_LOAD_INCONSISTENCY, "code seat type does not match request type");

    public static final int CURRENT_OBJECT_IS_DESTROYED = 9044;

    public static final TAdErrorCode ERROR_CURRENT_OBJECT_IS_DESTROYED = new TAdErrorCode(CURRENT_OBJECT_IS_DESTROYED, "the current object had been destroyed");

    public static final int ERROR_SPLASH_VIEW_IS_NULL_CODE = 9045;

    public static final TAdErrorCode ERROR_SPLASH_VIEW_IS_NULL = new TAdErrorCode(ERROR_SPLASH_VIEW_IS_NULL_CODE, "the splash view is null");

    public static final int ERROR_AD_HANDLER_IS_NULL_CODE = 9046;

    public static final TAdErrorCode ERROR_AD_HANDLER_IS_NULL = new TAdErrorCode(ERROR_AD_HANDLER_IS_NULL_CODE, "the ad handler is null");

    /**
     * 9046 is also ERROR_AD_HANDLER_IS_NULL_CODE, so the two instances built from it differ only
     * in their message and by reference.
     */
    public static final int ERROR_NATIVE_VIEW_OR_INFO_IS_NULL_CODE = 9046;

    public static final TAdErrorCode ERROR_NATIVE_VIEW_OR_INFO_IS_NULL = new TAdErrorCode(ERROR_NATIVE_VIEW_OR_INFO_IS_NULL_CODE, "native view or info is null");

    public static final int ERROR_AD_IS_NULL_CODE = 9047;

    public static final TAdErrorCode ERROR_AD_IS_NULL = new TAdErrorCode(ERROR_AD_IS_NULL_CODE, "ad is null or expired");

    @Override
    public String toString() {
        // Produces, for example, TAdErrorCode{errorCode=9000, errorMessage='Network Error'}.
        // Single quotes wrap the message, so the placeholder appears as errorMessage='empty msg'.
        return "TAdErrorCode{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
