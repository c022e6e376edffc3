// Stand-in for the outside com.transsion.core library: runtime permission checks.
package com.transsion.core.utils;

import android.content.pm.PackageManager;

import com.transsion.core.CoreUtil;

public final class PermissionUtil {
    /** True when any of the permissions is not granted to the app. */
    public static boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (CoreUtil.getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
