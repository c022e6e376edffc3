// Stand-in for the outside com.transsion.core library: CoreUtil keeps the app context set at start.
package com.transsion.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class CoreUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Null until init has run. */
    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
