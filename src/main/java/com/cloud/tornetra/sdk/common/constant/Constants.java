/*
 * Holds the SDK's shared constants: stored-data and content keys, numeric code sets grouped in
 * nested interfaces, server hosts and API paths per environment, and a currency enum. Interface
 * fields are implicitly public static final, so each nested interface acts as a named code set.
 * Codes overlap between sets (many start at 0 or 1), so a number only has meaning together with
 * its set. Most top-level fields are final, but a few are plain static fields that any caller can
 * reassign at runtime.
 */
package com.cloud.tornetra.sdk.common.constant;

/**
 * @desc :   Constant Class
 */
public class Constants {

    public static final String CONTENT_ADS_DATA = "AdsData";
    public static final String CONTENT_CLOUD_CONFIG = "CloudConfig";
    public static final String IS_DEBUG = "IS_DEBUG";
    public static final int DOWNLOAD_IMG_ERROR_CATCH_CODE = 101;
    /**
     * The key strings here differ from the field names (for example the PREF_ fields hold short
     * keys), so search stored data by the string value, not by the field name.
     */
    public static final String CLOUD_CONTROL_TORNETRA_VERSION = "cloudControlOfflineVersion";
    public static final String CLOUD_CONTROL_VERSION = "cloudControlVersion";
    public static final String TORNETRA_CLOUD_CONTROL_VERSION = "tornetraCurrentCloudControlVersion";
    public static final String PREF_NEW_TORNETRA_CLOUD_CONTROL_VERSION = "new_tornetra_ver";
    public static final String PREF_NEW_CLOUD_CONTROL_VERSION = "new_config_ver";
    public static final long DEFAULT_DOUBLE_CLICK_INTERVAL_TIME = 1000L;
    public static final String GP_DEEPLINK = "play.google.com";
    public static final String PALM_STORE_PACKAGE = "com.transsnet.store";
    public static final String JAVASCRIPT_INTERFACE = "VideoLoadInterface";
    public static final String TORNETRA_IDENTIFICATION = "hisa-";
    public static final String INTERSTITIAL_APP_ID = "interstitial_app_id";
    /**
     * Style codes are plain strings compared as whole values; B3201 and the B2030x codes are
     * separate codes, not a numeric range.
     */
    public static final String BANNER_MATERIAL_STYLE_B3201 = "B3201";
    public static final String BANNER_MATERIAL_STYLE_B20301 = "B20301";
    public static final String BANNER_MATERIAL_STYLE_B20302 = "B20302";
    public static final String BANNER_MATERIAL_STYLE_B20303 = "B20303";
    public static final String BANNER_MATERIAL_STYLE_B20304 = "B20304";
    public static final String INTERSTITIAL_MATERIAL_STYLE_I1101 = "I1101";
    public static final String INTERSTITIAL_MATERIAL_STYLE_I1102 = "I1102";
    public static final String INTERSTITIAL_MATERIAL_STYLE_I1103 = "I1103";
    public static final String INTERSTITIAL_MATERIAL_STYLE_I1106 = "I1106";
    public static final String INTERSTITIAL_MATERIAL_STYLE_I1107 = "I1107";
    public static final String INTERSTITIAL_MATERIAL_STYLE_FA14 = "FA14";
    public static final String TEMPLATE_L91601 = "L91601";
    /**
     * 24 * 60 * 60 is computed as int 86400, then multiplying by the long 1000L promotes the
     * result to long, giving 86,400,000 with no int overflow.
     */
    public static final long DAY_TIME_MS = 24 * 60 * 60 * 1000L;
    /**
     * From here through the ACTION_ fields, and in adChoiceViewSize, the fields are not final, so
     * their values can change at runtime and are not compile-time constants.
     */
    public static String AD_SOURCE = "0";
    public static String SMS_BODY = "sms_body";
    public static String SMSTO = "smsto:";
    /**
     * Each action suffix starts with an underscore so it can be appended directly to another name.
     */
    public static String ACTION_INTERSTITIAL_PREIMP = "_pre_imp";
    public static String ACTION_INTERSTITIAL_SHOW = "_show";
    public static String ACTION_INTERSTITIAL_CLICK = "_click";
    public static String ACTION_INTERSTITIAL_CLOSE = "_close";
    public static String ACTION_INTERSTITIAL_ERROR = "_error";
    public static String ACTION_INTERSTITIAL_DESTROY = "_destroy";
    public static final String TORNETRA_REQUEST_URL = "tornetraRequestUrl";
    /**
     * A long value of 1, so it can be compared with long durations without a cast.
     */
    public static final long NO_CACHE_EXPIRA_TIME = 1;
    public static final String REQUEST_HEADER_DEFAULT_AD_2 = "2";
    public static int adChoiceViewSize = 9;

    /**
     * SDK初始化配置类型
     */
    public interface InitType {
        /**
         * -1 marks "not initialised" and sits outside the two real modes, 0 and 1.
         */
        int NOT_INIT = -1;
        int DEBUG = 0;
        int RELEASE = 1;
    }

    /**联网加载控制*/
    public interface TriggerType {
        /**
         * Trigger codes (1 to 3) differ from the matching RequestType codes (5 to 7), so the two
         * sets cannot be passed in place of each other.
         */
        int TRIGGER_COLD = 1;
        int TRIGGER_NET_CHANGE = 2;
        //广告返回，预加载获取素材
        int TRIGGER_AD_RETURN = 3;
    }


    public interface RequestType {
        int REQUEST_MEDIA_LOAD = 1;
        int REQUEST_COLD = 5;
        int REQUEST_NET_CHANGE = 6;
        int REQUEST_AD_RETURN = 7;
    }

    public interface TriggerNetState {
        int TRIGGER_NET = 0;
        int TRIGGER_NO_NET = 1;
    }

    public interface FillingResult {
        int FILL_SUCCESS = 1;
        int FILL_FAIL = 2;
    }

    public interface FillingSource {
        int REQUEST_AD = 1;
        int ONLINE_CACHE_AD = 2;
        int OFFLINE_CACHE_AD = 3;
    }

    /**
     * 图片加载type
     */
    public interface ImageLoadType {
        int IMAGE_RAM_INCLUDED = 1;
        int IMAGE_DISK_INCLUDED = 3;
    }

    /**
     * 素材类型
     */
    public interface MIME {
        /**
         * These are integer codes, not MIME type strings.
         */
        int IMG = 1;//图片
        int GIF = 2;//GIF
        int VIDEO = 3;//视频
    }

    public interface LoadType {
        int CACHE = 0; // 缓存
        int NET = 1; // 网络

    }

    /**
     * 广告类型
     */
    public interface AdType {
        int NATIVE = 1;//原生广告
        int BANNER = 2;//banner广告
        int INTERSTITIAL = 3;//插屏广告
        int SPLASH_NATIVE = 4;//闪屏广告
        /**
         * No code 5 is defined in this set.
         */
        int ICON = 6;
    }

    /**
     * 请求地址
     */
    public interface HOST {
        /**
         * Base addresses are kept apart from the API paths; each path starts with a slash, so a
         * full URL is a base address followed by a path.
         */
        String ADN_MOCK_SERVER_ADDRESS = "https://mock.example/mockurl/6454c8730ab6ee2f198c5e70";

        String ADN_DEV_SERVER_ADDRESS = "https://api-fat0101.trackhost.example";
        String ADN_FAT_SERVER_ADDRESS = "http://api.fat1.adserver.example";

        String ADN_TEST_SERVER_ADDRESS = "https://api.test.adserver.example";
        String ADN_RELEASE_SERVER_ADDRESS = "https://api.adserver.example";
        String API = "/isavana/trafficdispatch/v1/consumer-not-login/addispatch/query/getAdData";
        String CONFIG_API = "/tornetra/traffic-dispatch/v1/consumer-not-login/cloudcontrol/query/getCloudControlDataOffline";

        String ADN_PS_UAT_SERVER_ADDRESS = "https://uat-loan.appstore.example";
        String ADN_PS_RELEASE_SERVER_ADDRESS = "https://coins-api.appstore.example";
        String PS_API = "/coins/loan/getRecommendItemIist";

        // 提交申贷
        String FORM_URL = "/eagllwin/clue/consumer-not-login/clue/cmd/submitClue";
        String SUMBIT_FORM_DEV_HOST = "https://api.test.trackhost.example";

        String SUMBIT_FORM_FAT_HOST = "https://api.fat1.trackhost.example";
        String SUMBIT_FORM_RELEASE_HOST = "https://api.trackhost.example";

        // 曝光上报
        String ADN_TEST_SERVER_IMPRESSSION = "api.test.trackhost.example";
        /**
         * Unlike the other addresses, these impression hosts carry no scheme, so a scheme has to
         * be added before they are used as URLs.
         */
        String ADN_RELEASE_SERVER_IMPRESSSION = "api.trackhost.example";
        String ADN_PRE_SERVER_IMPRESSSION = "api.pre.trackhost.example";
        String ADN_FAT_SERVER_IMPRESSSION = "api.fat1.trackhost.example";

        // ps广告关闭H5地址
        String AD_CLOSE_H5_URL_TEST = "https://minproject.test.reportsite.example/close-report/index.html";
        String AD_CLOSE_H5_URL_RELEASE = "https://minproject.reportsite.example/close-report/index.html";
    }

    public interface HTTP_TIME_OUT {
        /**
         * The connect and read timeouts share the same value, 15000.
         */
        int TIMEOUT_IN_MILLIONS = 15000;
        int READ_TIMEOUT_IN_MILLIONS = 15000;
    }

    public interface AdSource {
        int TYPE_EW = 1;
        int TYPE_ADX = 2;
    }

    public interface AdSeatType {
        String TYPE_LOCK_SCREEN = "LockScreen";
        String TYPE_FEEDS = "Feeds";
    }

    public interface AdStatus {
        /**
         * Failure is -1 and availability is 0, so a default int of 0 reads as available.
         */
        int AD_IS_FAILED = -1;
        int AD_IS_AVAILABLE = 0;
    }

    public interface BANNER_SCALE {
        String BANNER_SCALE_32 = "3:2";
        String BANNER_SCALE_203 = "20:3";
    }

    public interface CALLED_URL_TYPE {
        int GPLINK = 1;
        int PSLINK = 2;
        int CLICKURLS = 3;
    }

    public interface IS_ADM_AD {
        /**
         * Yes is 2 and no is 1, so 0 belongs to neither case; IS_PSLINK_AD uses the same layout.
         */
        int ADM_AD = 2;
        int NO_ADM_AD = 1;
    }

    public interface OfflineAdStatus {
        /**
         * 0 means normal, and codes 1 to 5 each name one reason an offline ad cannot be used.
         */
        int AD_NORMAL = 0;
        int AD_EXPIRED = 1;
        int AD_NOT_RELEASE = 2;
        int AD_DISPLAY_TIMES_REACHED = 3;
        int AD_MATERIAL_NOT_DOWNLOADED = 4;
        int AD_EXCEPTION = 5;
    }

    public interface IS_PSLINK_AD {
        int IS_PSLINK_AD = 2;
        int NO_IS_PSLINK_AD = 1;
    }

    public interface CLICK_CONTENT_TYPE {
        int CLICK_GPLINK = 1;
        int CLICK_PSLINK = 2;
        int CLICK_CLOSE = 3;
    }

    /**
     * PS广告状态
     */
    public interface AD_PS_TYPE {
        /**
         * Codes 1 to 7 each describe one outcome, from no PS ad, through missing install or link,
         * to material download results.
         */
        int NO_PS_AD = 1;
        int PS_NOT_INSTALL = 2;
        int PS_NOT_GPLINK = 3;
        int PS_RECOMMEND_ITEM_IIST_LESS = 4;
        int PS_MATERIAL_DOWNLOAD_FAIL = 5;
        int PS_MATERIAL_DOWNLOAD_SUCCESS = 6;
        int PS_MATERIAL_NOT_RETURN = 7;
    }

    /**
     * 安装app之后记录下安装的apk类型，后续上报
     */
    public interface INSTALL_APK_STATUS {
        /**
         * -1 marks an error case, set apart from the three normal statuses 1 to 3.
         */
        int ERROR_SITUATION = -1;
        int NON_DOWNLOAD_AD = 1;
        int DOWNLOAD_APP_INSTALLED = 2;
        int DOWNLOAD_APP_NOT_INSTALLED = 3;
    }

    /**
     * 曝光上报埋点时间类型
     */
    public interface SHOW_REPORT_TIME_TYPE {
        // 有效曝光
        int TYPE_SHOW = 1;
        int TYPE_UP_TO_STANDARD = 2;
        // 用户点击离开
        int TYPE_LEAVE = 3;
    }

    public interface Config {
        String SENSITIVE_KEYWORDS = "sensitive_keywords";
    }

    public interface ImageTag {
        // 默认取色背景
        String DEFULT_BG = "#000000";
        String IMAGE_WEBVIEW = "image_webview";
        // 广告选择
        String ADX_CHOICE = "adxAdChoice";
    }

    public interface PullNewestLive {
        /**
         * 0 is normal, and codes 1 to 3 distinguish the pull or new cases; AD_NORMAL reuses the
         * value 0 that OfflineAdStatus also uses.
         */
        int AD_NORMAL = 0;
        int AD_PULL_OR_NEW = 1;
        int AD_NEW = 2;
        int AD_PULL = 3;
    }

    public interface FilterReason {
        int AD_PULL_NEW_INSTALLED = 1;
        int AD_PULL_WAKE_UNINSTALLED = 2;
    }

    // 应用商店标识
    public interface StoreFlag {
        // 默认
        int NO_STORE_FLAG = 0;
        // Palm Store
        int PS_STORE_FLAG = 1;
    }

    public interface clickType {
        int CLICK_IMG = 1;
        int CLICK_INSTALL = 2;
    }

    public enum CURRENCY {
        /**
         * Enum ordinals follow declaration order: RMB is 0 and USD is 1.
         */
        RMB,
        USD
    }

    public interface ResponseCode {
        /**
         * 0 is the only success value defined here.
         */
        int BUSINESS_SUCCESS_CODE = 0;
    }

    /**
     * 根据配置时间差获取此时的服务器时间
     */
    public static final String SERVICES_TIME_DIFFERENCE_VALUE = "services_time_difference_value";
    /**
     * 配置返回时间
     */
    public static final String REQUEST_CONFIG_TIME = "requestConfigTime";

}
