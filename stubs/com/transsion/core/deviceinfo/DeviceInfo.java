// Stand-in for the outside com.transsion.core library: device facts read through CoreUtil's context.
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.transsion.core.CoreUtil;

public final class DeviceInfo {
    /** MCC+MNC of the SIM, "" when unknown. */
    public static String getSimOperator() {
        Context context = CoreUtil.getContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
