/*
 * Shared constants for both trackers: action values that callers pass to GameAnalytics.tracker,
 * the two event names, the Athena app ID, and the bundle keys under which trackEvent stores its
 * five fields.
 */
package com.transsion.game.analytics;

public class Constants {
    /**
     * These are values, not keys: one of them goes into the bundle under KEY_ACTION.
     */
    public static final String ACTION_MODULE_CHECK = "module_check";
    public static final String ACTION_PLAY_MISSION = "play_mission";
    public static final String ACTION_TUTORIAL_BEGIN = "tutorial_begin";
    public static final String ACTION_TUTORIAL_END = "tutorial_end";
    public static final String ACTION_TUTORIAL_REWARD = "tutorial_reward";
    public static final String ACTION_LEVEL_BEGIN = "level_begin";
    public static final String ACTION_LEVEL_END = "level_end";
    public static final String ACTION_LEVEL_REWARD = "level_reward";
    public static final String ACTION_CREATE_ROLE = "create_role";
    public static final String ACTION_LOGIN_UI = "login_ui";
    public static final String ACTION_LOGIN_CLICK = "login_click";
    public static final String ACTION_LOGIN_RESULT = "login_result";
    public static final String ACTION_GAME_START = "game_start";
    public static final String ACTION_APP_START = "app_start";
    public static final String ACTION_LOADING_BEGIN = "loading_begin";
    public static final String ACTION_LOADING_END = "loading_end";


    /**
     * 统计事件名称
     */
    public static final String EVENT_CUST = "game_custom";
    /**
     * Event name used when GameAnalytics.tracker is given only a bundle, as TransparentActivity
     * does.
     */
    public static final String EVENT_SDK_TRIGGER = "game_sdk_trigger";

    /**
     * athena 需要设置的 appkey
     */
    public static final int APPID = 3622;

    /**
     * athena & firebase 事件参数 key 值
     */
    public static final String KEY_APPKEY = "appkey";
    /**
     * Both trackers use these same keys, so an event carries identical field names in each
     * backend.
     */
    public static final String KEY_SESSION = "session";
    public static final String KEY_ACTION = "action";
    public static final String KEY_PARAM1 = "param1";
    public static final String KEY_PARAM2 = "param2";

}
