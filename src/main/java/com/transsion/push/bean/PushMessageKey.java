/*
 * Holds the string keys that name fields in a pass-through push message payload, grouped into
 * general keys, keys prefixed tcm_msg_ and notification keys mostly prefixed noti_; code that
 * reads or writes payload entries can use these constants so each key's text is defined once.
 */
package com.transsion.push.bean;

/**
 * 消息透传格式
 */
public final class PushMessageKey {

    /**
     * general key
     */
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_DISPLAY_POLICY = "display_policy";
    public static final String KEY_TRANS_DATA = "trans_data";

    /**
     * tcm msg
     */
    public static final String KEY_TCM_MSG_ID = "tcm_msg_id";
    public static final String KEY_TCM_MSG_PKGNAME = "tcm_msg_pkgname";
    public static final String KEY_TCM_MSG_TIMESTAMP = "tcm_msg_timestamp";
    public static final String KEY_TCM_MSG_TYPE = "tcm_msg_type";
    public static final String KEY_TCM_MSG_RPKG = "tcm_msg_rpkg";
    public static final String KEY_TCM_MSG_PKG = "tcm_msg_pkg";


    /**
     * notification content
     */
    public static final String KEY_NOTI_TITLE = "noti_title";
    /**
     * The constant name does not follow its value: the payload key is tcm_target_msg_id, which has
     * the tcm_ prefix rather than noti_.
     */
    public static final String KEY_NOTI_RETRACE_MSG_ID = "tcm_target_msg_id";
    public static final String KEY_NOTI_TYPE = "noti_type";
    public static final String KEY_NOTI_IS_HEADSUP = "noti_is_headsup";
    public static final String KEY_NOTI_BTN = "noti_btn";

    public static final String KEY_NOTI_EX_TYPE = "noti_ex_type";
    public static final String KEY_NOTI_SMALL_ICON = "noti_small_icon";
    public static final String KEY_NOTI_ICON = "noti_icon";

    /**
     * Named KEY_APP_, but its key string has the noti_ prefix like the other notification keys.
     */
    public static final String KEY_APP_LAYOUT_STYLE_ID = "noti_layout_id";
    public static final String KEY_NOTI_TXT_EX = "noti_txt_ex";
    public static final String KEY_NOTI_TITLE_EX = "noti_title_ex";
    public static final String KEY_NOTI_IMG_EX = "noti_img_ex";

    public static final String KEY_NOTI_IMP_URLS = "noti_imp_urls";
    public static final String KEY_NOTI_CLICK_URLS = "noti_click_urls";
    public static final String KEY_NOTI_OPEN_TYPE = "noti_open_type";
    public static final String KEY_NOTI_OPEN_CONTENT = "noti_open_content";
    public static final String KEY_NOTI_IMG = "noti_img";
    public static final String KEY_NOTI_DESC = "noti_desc";
    public static final String KEY_NOTI_SMALL_ICON_COLOR = "noti_small_icon_color";
    /**
     * Both channel constants also use noti_-prefixed key strings despite their KEY_APP_ names.
     */
    public static final String KEY_APP_CHANNEL_ID = "noti_channel_id";
    public static final String KEY_APP_CHANNEL_NAME = "noti_channel_name";

}
