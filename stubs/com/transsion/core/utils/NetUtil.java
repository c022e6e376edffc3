// Stand-in for the outside com.transsion.core library: the current network type.
package com.transsion.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.transsion.core.CoreUtil;

public final class NetUtil {
    /** -101 wifi, 1 2G, 2 3G, 3 4G or newer, 0 other, -1 no network. */
    public static int getNetworkType() {
        Context context = CoreUtil.getContext();
        NetworkInfo info = context == null ? null : ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return -1;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return -101;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 0;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 3;
            default:
                return 2;
        }
    }
}
