/*
 * Bundle keys used in event payloads. The base keys are filled by AthenaHelper.sendEventInternal:
 * app_key, aid, w0, net, uuid, uid and sub_id only when their DataBuild flag is set, and
 * ad_version always. Callers such as GameCoreStatTracker set the event keys to describe the
 * action, element and result.
 */
package com.transsion.gamecore.statistics;

public interface GameCoreAttrs {
    // ----- base ----------------------------------------------------------------------------------------------------------------------------------------------------//
    String APP_KEY = "app_key";
    String ANDROID_ID = "aid";
    String AD_VERSION = "ad_version";
    String PAY_VERSION = "pay_version";
    String GA_ID = "gaid";
    String NET = "net";
    /**
     * UUID and USER_ID are distinct keys, but AthenaHelper writes the same account uid into both.
     */
    String UUID = "uuid";
    String USER_ID = "uid";
    String SUB_ID = "sub_id";
    String MCC = "mcc";
    String WLAN0 = "w0";
    // ----- event ---------------------------------------------------------------------------------------------------------------------------------------------------//
    String ACTION_MODULE = "action_module";
    String ELEMENT_TYPE = "element_type";
    String ELEMENT_ID = "element_id";
    String RESULT_STATUS = "result_status";
    String RESULT_ERROR = "result_error";
    String RESULT_VALUE = "value";
    String TRY_COUNT = "try_count";
    String ARIES_VERSION = "aries_version";

    // for pay ---------------------------------------------------------------------------------------------------------------------------------------------------//
    String ERROR = "error";
}
