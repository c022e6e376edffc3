// Stand-in for the outside com.cloud.sdk.commonutil library: the debug record log, to logcat.
package com.cloud.sdk.commonutil.util;

import android.util.Log;

public class RecordLog {
    public static final int LOG_CODE1 = 1;
    public static final int LOG_CODE2 = 2;

    public static void LogMsg(String msg, int code) {
        Log.d("RecordLog", code + " " + msg);
    }

    public static void destroy() {
    }
}
