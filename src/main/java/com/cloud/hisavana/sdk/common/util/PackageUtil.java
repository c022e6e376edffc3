/*
 * Queries the PackageManager for installed apps and filters ads by install state. checkApkExist,
 * isExistHighVersion and isPackageExist each ask getPackageInfo about one package and treat any
 * thrown error as not installed. filterNewOrWakeAd applies an ad's pull-new setting through
 * AdResourceHelper.
 */
package com.cloud.hisavana.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.ad.request.AdResourceHelper;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.transsion.core.CoreUtil;

public class PackageUtil {

    /**
     * True when the package is installed with a versionCode of at least versionCode, so passing 0
     * accepts any installed version. Any Throwable, including NameNotFoundException, counts as
     * absent.
     */
    public static boolean checkApkExist(Context context, String packageName, int versionCode) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            packageInfo = null;
        }

        return null != packageInfo && packageInfo.versionCode >= versionCode;
    }

    /**
     * True if either of the two listed packages is installed, at any version.
     */
    public static boolean checkExistFB(Context context) {
        return checkApkExist(context, "com.facebook.katana", 0)
                || checkApkExist(context, "com.facebook.lite", 0);
    }

    public static boolean checkExistPS(Context context) {
        return checkApkExist(context, "com.transsnet.store",
                0);
    }

    /**
     * Returns 0 to fill, 1 when mode 2 finds the app installed, and 2 when mode 3 finds it absent.
     * The install check runs only when the ad names a package or a PS package; without either,
     * both modes fall through to 0.
     */
    public static int filterNewOrWakeAd(AdsDTO item) {
        if (null == item) {
            return 0;
        }

        int isPullNewestLive = item.getPullNewestLive();

        // 2: 应用已安装时不填充
        if (isPullNewestLive == 2
                && (!TextUtils.isEmpty(item.getPackageName())
                || !TextUtils.isEmpty(item.getPsPackageName()))) {
            boolean appInstalled = AdResourceHelper.isAppInstalled(CoreUtil.getContext(), item);
            if (appInstalled) {
                AdLogger.getInstance().debug("ssp_load", "app is exist,not fill");
                return 1;
            }
        }
        // 3: 应用未安装时不填充
        if (isPullNewestLive == 3
                && (!TextUtils.isEmpty(item.getPackageName())
                || !TextUtils.isEmpty(item.getPsPackageName()))) {
            boolean appInstalled = AdResourceHelper.isAppInstalled(CoreUtil.getContext(), item);
            if (!appInstalled) {
                AdLogger.getInstance().debug("ssp_load", "app is not exist,not fill");
                return 2;
            }
        }
        return 0;
    }


    /**
     * Same test as checkApkExist, but a lookup failure is printed, so checking an uninstalled
     * package logs a stack trace.
     */
    public static boolean isExistHighVersion(Context context, String packageName, int code) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return (null != packageInfo && packageInfo.versionCode >= code);
    }

    /**
     * Presence test with no version bound; lookup errors are swallowed.
     */
    public static boolean isPackageExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            // ignore
        }
        return (null != packageInfo);
    }


}
