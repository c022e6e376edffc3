/*
 * Gathers device identifiers for the SDK: the Android ID, the Google advertising ID, the MAC
 * addresses of the wlan0 and p2p0 interfaces, and a mobile country code. Every method except
 * getWlanAndP2p0 reads the Application held by GameCoreInitializer.get(), so the initializer must
 * have run first. In the first three methods, caught exceptions are printed and the value comes
 * back null. mcc also reports its start and its result to an optional TrackerMcc.
 */
package com.transsion.gamecore.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.transsion.core.CoreUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.NetworkInterfaceInfo;
import com.transsion.gamecore.track.TrackerMcc;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceParams {
    /**
     * android id
     */
    public static String androidId() {
        Application application = GameCoreInitializer.get().application;
        ContentResolver cr = application.getContentResolver();
        String androidId = null;
        try {
            // Any exception from the Settings lookup leaves androidId null.
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 谷歌广告id
     */
    public static String gAId() {
        Application application = GameCoreInitializer.get().application;
        AdvertisingIdClient.Info adInfo = null;
        try {
            // The Play services advertising-ID call must not run on the main thread; only the
            // three caught exceptions lead to null, and any other exception reaches the caller.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            e.printStackTrace();
        }
        if (adInfo != null) {
            return adInfo.getId();
        }
        return null;
    }

    /**
     * 获取wlan0,and p2p0的mac地址
     */
    public static NetworkInterfaceInfo getWlanAndP2p0() {
        String p2p0 = null;
        String wlan0 = null;
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        NetworkInterface networkInterface = null;
        byte[] mac = null;
        String networkDisplayName;
        if (interfaces != null) {
            while (interfaces.hasMoreElements()) {
                networkInterface = interfaces.nextElement();
                try {
                    mac = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                    mac = null;
                }
                // Interfaces with no hardware address, such as loopback, are skipped.
                if (mac == null) {
                    continue;
                }
                networkDisplayName = networkInterface.getDisplayName();
                // Matched by display name; an address stays null when no interface of that name
                // has a MAC, and if a name appears twice, the last one wins.
                if ("wlan0".equals(networkDisplayName)) {
                    // HexEncoder gives lowercase hex with no separators; for example, bytes AA BB
                    // become "aabb".
                    wlan0 = HexEncoder.toHex(mac);
                    continue;
                }

                if ("p2p0".equals(networkDisplayName)) {
                    p2p0 = HexEncoder.toHex(mac);
                }

            }

        }
        return new NetworkInterfaceInfo(p2p0, wlan0);
    }

    public static String mcc(TrackerMcc tracker, String debugKey, String debugKey2) {
        if (tracker != null) {
            tracker.mccStart();
        }
        String mcc = null;
        String debug = "debug.game.operator";
        boolean success = false;
        // Only in debuggable builds: a non-blank debugKey wins, then debugKey2, each trimmed.
        if (GameCoreInitializer.get().debuggable) {
            int debugLen = debugKey == null ? 0 : debugKey.trim().length();
            int debugLen2 = debugKey2 == null ? 0 : debugKey2.trim().length();
            if (debugLen > 0) {
                mcc = debugKey.trim();
            } else if (debugLen2 > 0) {
                mcc = debugKey2.trim();
            }
        }
        if (TextUtils.isEmpty(mcc)) {
            Application application = GameCoreInitializer.get().application;
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the MCC followed by the MNC, for example "310260"; it is cut
            // to the MCC below.
            mcc = tm.getSimOperator();
        }
        if (TextUtils.isEmpty(mcc)) {
            // Last fallback is the system property "debug.game.operator", read through reflection
            // with "" as the default.
            mcc = SystemPropertiesProxy.get(CoreUtil.getContext(), debug, "");
        }
        // Keeps the first three characters, so "310260" becomes "310"; shorter values are kept
        // whole.
        if (!TextUtils.isEmpty(mcc) && mcc.length() >= 3) {
            mcc = mcc.substring(0, 3);
        }
        if (tracker != null) {
            // success is true only when a non-blank code remains.
            success = !TextUtils.isEmpty(mcc) && mcc.trim().length() > 0;
            tracker.mccResult(success, mcc);
        }
        return mcc;
    }
}
