/*
 * Shared logger that writes every line under the tag ADSDK, with the caller's tag prefixed to the
 * message; for example d("ssp", "x") logs "ssp x".
 */
package com.cloud.hisavana.sdk.common;

import android.util.Log;

/**
 * SDK 日志
 */
public class AdLogger {
    private static final String TAG = "ADSDK";
    private static final AdLogger INSTANCE = new AdLogger();

    public static AdLogger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    /**
     * debug and error are plain aliases of d and e.
     */
    public void debug(String tag, String msg) {
        d(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * No caller tag here: the message is logged as it is.
     */
    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
