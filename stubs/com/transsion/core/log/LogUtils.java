// Stand-in for the outside com.transsion.core library: its log helper, written to Android's log.
package com.transsion.core.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "TranssionCore";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
