// Stand-in for the outside com.cloud.sdk.commonutil library: a tagged logger.
package com.cloud.sdk.commonutil.util;

import android.util.Log;

public class CommonLogUtil {
    private static final CommonLogUtil INSTANCE = new CommonLogUtil();

    public static CommonLogUtil Log() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The network library's log line. */
    public static void netLog(String msg) {
        Log.d("net", msg);
    }
}
