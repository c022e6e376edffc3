/*
 * Looks up the app-store package named by Constants.PALM_STORE_PACKAGE. getPsPackageInfo returns
 * its PackageInfo, or null when the package is missing or the lookup throws.
 */
package com.cloud.hisavana.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cloud.tornetra.sdk.common.constant.Constants;

/**
 * 应用商店（PalmStore）相关
 */
public class StoreUtil {
    public static PackageInfo getPsPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package info.
            return context.getPackageManager().getPackageInfo(Constants.PALM_STORE_PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
