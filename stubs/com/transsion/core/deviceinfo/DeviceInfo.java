// Stand-in for the outside com.transsion.core library: device facts read through CoreUtil's context,
// the advertising id through the served play-services-ads-identifier.
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.transsion.core.CoreUtil;

public final class DeviceInfo {
    private static volatile String gaid = "";

    /** Reads the Google advertising id on the calling thread (not the main one) and keeps it; "" when unknown. */
    public static String getGAIdInThread() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(CoreUtil.getContext());
            if (info != null && info.getId() != null) gaid = info.getId();
        } catch (Exception e) {
            // no Play services here: the id stays unknown
        }
        return gaid;
    }

    /** The advertising id kept by getGAIdInThread, "" before it. */
    public static String getGAId() {
        return gaid;
    }

    /** MCC+MNC of the SIM, "" when unknown. */
    public static String getSimOperator() {
        Context context = CoreUtil.getContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The device's ANDROID_ID, "" when unknown. */
    public static String getAndroidID() {
        Context context = CoreUtil.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
