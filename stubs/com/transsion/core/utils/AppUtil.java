// Stand-in for the outside com.transsion.core library: facts about the app itself.
package com.transsion.core.utils;

import android.content.Context;

import com.transsion.core.CoreUtil;

public final class AppUtil {
    /** The app's versionName, "" when unknown. */
    public static String getVersionName() {
        Context context = CoreUtil.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's package name. */
    public static String getPkgName() {
        return CoreUtil.getContext().getPackageName();
    }
}
