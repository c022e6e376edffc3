// Stand-in for the outside com.cloud.sdk.commonutil library: device facts for ad requests (plain values here).
package com.cloud.sdk.commonutil.util;

import android.os.Build;

import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The advertising id as com.transsion.core keeps it, "" before it is known. */
    public static String getGAId() {
        return DeviceInfo.getGAId();
    }

    public static String getIp() {
        return "";
    }

    public static String getOneId() {
        return "";
    }

    public static int getGaidStatus() {
        return 0;
    }

    public static String getCPU() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static String getGsmCellLocation() {
        return "";
    }
}
