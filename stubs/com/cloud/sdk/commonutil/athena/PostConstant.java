// Stand-in for the outside com.cloud.sdk.commonutil library: app and device values posted with requests.
package com.cloud.sdk.commonutil.athena;

import android.os.Build;
import android.util.DisplayMetrics;

import com.transsion.core.CoreUtil;

public class PostConstant {
    public static int getVersionCode() {
        try {
            return CoreUtil.getContext().getPackageManager().getPackageInfo(CoreUtil.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return CoreUtil.getContext().getPackageManager().getPackageInfo(CoreUtil.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return "2.6.9";
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public static int getType() {
        return 1;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMake() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMnc() {
        return "";
    }

    public static String getMcc() {
        return "";
    }

    private static DisplayMetrics metrics() {
        return CoreUtil.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getOsApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
