/*
 * Static helpers that read device and app facts: package name, app version, SIM operator codes,
 * screen size class and the default time zone's offset as "GMT+hh:mm". Lookup failures are
 * swallowed and turned into an empty string or 0 instead of being thrown.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.TimeZone;

public final class DeviceInfoUtils {


    /**
     * Returns "" when the core context lookup throws an Exception, instead of propagating it.
     */
    public static String getPackageName() {
        try {
            return CoreUtil.getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }


    public static String getGmtOffset() {
        try {
            // Uses the raw offset, so daylight saving time is not reflected in the result.
            return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
        } catch (Throwable e) {
            PushLogUtils.LOG.e(Log.getStackTraceString(e));
        }
        return "";

    }

    public static String getAppVersionName(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String formatGmtOffset(boolean withGmt, boolean colon,
                                          int offsetMillis) {
        // Worked example: -19,800,000 ms becomes -330 minutes, then sign '-' and 330, formatted as
        // "GMT-05:30". Integer division drops any sub-minute remainder.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }

        StringBuilder builder = new StringBuilder(9);
        if (withGmt) {
            builder.append("GMT");
        }
        builder.append(sign);

        appendNumber(builder, 2, offsetMinutes / 60);
        if (colon) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);

        return builder.toString();
    }

    /**
     * Left-pads value with zeros to count digits, e.g. 5 becomes "05"; longer values are appended
     * whole, not truncated.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }


    public static int getSimMcc() {
        String mcc;
        int result = 0;
        String simOperator;
        simOperator = DeviceInfo.getSimOperator();
        // Needs at least three characters; a shorter or empty operator string leaves the result 0,
        // as does a non-numeric prefix.
        if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 3) {
            mcc = simOperator.substring(0, 3);
            try {
                result = Integer.parseInt(mcc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout, so both large and xlarge screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getSimMnc() {
        String mnc;
        int result = 0;
        String simOperator;
        simOperator = DeviceInfo.getSimOperator();
        if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 4) {
            // Everything after the first three characters is parsed, so "46001" yields 1 because
            // the leading zero is lost; the four-character minimum keeps the substring non-empty.
            mnc = simOperator.substring(3);
            try {
                result = Integer.parseInt(mnc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
