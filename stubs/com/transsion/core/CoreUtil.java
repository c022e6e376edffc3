// Stand-in for the outside com.transsion.core library: CoreUtil keeps the app context set at start
// and, from there, has the common library's stand-in (LifecycleUtil) track the app's activities.
package com.transsion.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cloud.sdk.commonutil.util.LifecycleUtil;

public final class CoreUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        LifecycleUtil.track(context);
    }

    /** Null until init has run. */
    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
