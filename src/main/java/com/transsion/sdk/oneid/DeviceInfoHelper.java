/*
 * Gives device facts as strings, with "" when a value is missing: a MAC address in one fixed form,
 * and the country and network codes split from the telephony network operator.
 */
package com.transsion.sdk.oneid;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device facts for the OneID info records.
 */
public class DeviceInfoHelper {

    /** Upper-case, colon-separated; "" for none or Android's placeholder 02:00:00:00:00:00. */
    public static String normalizeMac(String mac) {
        if (mac == null) {
            return "";
        }
        // Locale.US keeps upper-casing the same on every device; for example "aa-bb-cc-dd-ee-ff"
        // becomes "AA:BB:CC:DD:EE:FF".
        String normalized = mac.trim().replace('-', ':').toUpperCase(Locale.US);
        return "02:00:00:00:00:00".equals(normalized) ? "" : normalized;
    }

    public static String getMcc(Context c) {
        String operator = getNetworkOperator(c);
        // For an operator of "310260" this gives "310" and getMnc gives "260"; anything under five
        // characters gives "".
        return operator.length() >= 5 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context c) {
        String operator = getNetworkOperator(c);
        return operator.length() >= 5 ? operator.substring(3) : "";
    }

    /** MCC followed by MNC (5 or 6 digits), or "". */
    private static String getNetworkOperator(Context c) {
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
