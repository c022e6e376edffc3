/*
 * Keeps a single shared logger whose methods forward to android.util.Log. Each message is wrapped
 * in String.valueOf, so a null message is logged as the text null.
 */
package com.tornetra.common.utils;

import android.util.Log;

/**
 * The mediation's logger: AdLogUtil.Log().d/w/e(tag, msg) to logcat.
 */
public class AdLogUtil {
    private static final String TAG = "ADSDK";
    private static final AdLogUtil INSTANCE = new AdLogUtil();

    public static AdLogUtil Log() {
        return INSTANCE;
    }

    /** Whether debug-only records (RecordTestInfo) are written. */
    public static boolean isLogSwitchDebug() {
        // True only when the ADSDK tag is loggable at DEBUG, which Log.isLoggable decides from the
        // log level settings; d, w and e log regardless of it.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Uses the fixed ADSDK tag instead of a caller's tag.
     */
    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
