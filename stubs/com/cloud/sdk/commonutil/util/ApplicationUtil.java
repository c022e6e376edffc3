// Stand-in for the outside com.cloud.sdk.commonutil library: the app's install time.
package com.cloud.sdk.commonutil.util;

import com.transsion.core.CoreUtil;

public class ApplicationUtil {
    public static long getInstallTime() {
        try {
            return CoreUtil.getContext().getPackageManager()
                    .getPackageInfo(CoreUtil.getContext().getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
