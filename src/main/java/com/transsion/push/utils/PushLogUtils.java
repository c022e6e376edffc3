/*
 * Logs for the push SDK to logcat under the tag "PUSH_" on every call, with no switch to turn it
 * off.
 */
package com.transsion.push.utils;

import android.util.Log;

/**
 * The push SDK's logger, tag "PUSH_".
 */
public final class PushLogUtils {
    public static final Logger LOG = new Logger();

    public static final class Logger {
        public void d(String msg) {
            Log.d("PUSH_", msg);
        }

        public void e(String msg) {
            Log.e("PUSH_", msg);
        }

        public void e(Throwable e) {
            // getStackTraceString includes the chained causes of the throwable.
            Log.e("PUSH_", Log.getStackTraceString(e));
        }
    }
}
