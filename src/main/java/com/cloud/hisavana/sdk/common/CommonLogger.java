/*
 * Shared debug logger for the common module under the tag ADSDK_COMMON, prefixing the caller's tag
 * to each message like AdLogger.
 */
package com.cloud.hisavana.sdk.common;

import android.util.Log;

/**
 * SDK 公共模块（数据库等）日志
 */
public class CommonLogger {
    private static final String TAG = "ADSDK_COMMON";
    private static final CommonLogger INSTANCE = new CommonLogger();

    public static CommonLogger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }
}
