/*
 * Static helpers for the ad module. Five getters return the unit id strings held by the
 * AdInitializer singleton. hasLauncherShortcut checks for a pinned or launcher-favorite shortcut,
 * and on older platforms it calls getLauncherPackage to choose the provider authority.
 * getNetworkType sorts the current connection into a Utils.NetworkType, and trackEvent packs event
 * strings plus the app key into a Bundle for GameAnalytics. No state is shared; every method reads
 * the context or a singleton at call time.
 */
package com.transsion.gamead;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.floatad.ImageSwitcher;
import com.transsion.gamecore.GameCoreInitializer;

import java.util.List;

public final class AdUnitConfig {

    /**
     * Returns the bannerUnitId field of the AdInitializer singleton; each of the four getters
     * below returns one more unit id field of that same object in the same way.
     */
    public static String getBannerUnitId() {
        return AdInitializer.get().bannerUnitId;
    }

    public static String getInterstitialUnitId() {
        return AdInitializer.get().interstitialUnitId;
    }

    public static String getNativeUnitId() {
        return AdInitializer.get().nativeUnitId;
    }

    public static String getRewardUnitId() {
        return AdInitializer.get().rewardUnitId;
    }

    public static String getAppOpenUnitId() {
        return AdInitializer.get().appOpenUnitId;
    }

    /**
     * 是否存在 launcher 快捷方式
     */
    public static boolean hasLauncherShortcut(String pkg, String title) {
        Context context = CoreUtil.getContext();
        // From API 25 (N_MR1) only the ShortcutManager's pinned shortcuts are scanned. A match is
        // a shortcut id equal to pkg, title is ignored, and the method returns here without
        // reaching the provider query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo info : shortcutInfoList) {
                String shortcutId = info.getId();
                if (pkg.equals(shortcutId)) {
                    return true;
                }
            }
            return false;
        }
        Cursor cursor = null;
        try {
            // Older platforms query the home app's favorites table for rows whose title equals
            // title; a single matching row is enough to return true.
            String authority = getLauncherPackage();
            if (TextUtils.isEmpty(authority)) {
                // 默认使用 Launcher3
                authority = "com.android.launcher3";
            }
            // the home app's favorites provider is its package name + ".settings"
            Uri uri = Uri.parse("content://" + authority + ".settings/favorites?notify=true");
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, new String[]{"title"}, "title=? ", new String[]{title}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 获取默认 Launcher 的包名
     * @return 包名
     */
    public static String getLauncherPackage() {
        // 通过包管理器获取默认 Launcher 的包名
        PackageManager manager = CoreUtil.getContext().getPackageManager();
        // Resolves the MAIN intent with the HOME category and MATCH_DEFAULT_ONLY. Null is returned
        // when nothing resolves or the match carries no ActivityInfo, which makes
        // hasLauncherShortcut fall back to its fixed authority.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo == null) {
            return null;
        }
        return activityInfo.packageName;
    }

    /**
     * Checks run in priority order: Wi-Fi, then ethernet, then the subtype of the active mobile
     * network. A Wi-Fi link that is only CONNECTING already beats an active mobile connection.
     */
    public static Utils.NetworkType getNetworkType(Context context) {

        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields NETWORK_UNKNOWN instead of an exception.
        if (cm == null) {
            return Utils.NetworkType.NETWORK_UNKNOWN;
        }
        try {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return Utils.NetworkType.NETWORK_WIFI;
                }
            }
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return Utils.NetworkType.NETWORK_ETHERNET;
                }
            }

            // Reached only when neither Wi-Fi nor ethernet is connected or connecting; an absent
            // or unavailable active network counts as unknown.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return Utils.NetworkType.NETWORK_UNKNOWN;
            }

            // Mobile subtypes map to generations by the case groups below, so LTE returns
            // NETWORK_4G and NR returns NETWORK_5G.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case  TelephonyManager.NETWORK_TYPE_IDEN:
                    case  TelephonyManager.NETWORK_TYPE_GSM:
                        return Utils.NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return Utils.NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return Utils.NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return Utils.NetworkType.NETWORK_5G;
                    default:
                        // Unlisted subtypes fall back to the subtype name: TD-SCDMA, WCDMA or
                        // CDMA2000 in any letter case count as 3G, and anything else as unknown. A
                        // null name throws, and the catch below turns that into NETWORK_UNKNOWN.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return Utils.NetworkType.NETWORK_3G;
                        } else {
                            return Utils.NetworkType.NETWORK_UNKNOWN;
                        }
                }
            } else {
                // Any non-mobile active network type is reported as unknown.
                return Utils.NetworkType.NETWORK_UNKNOWN;
            }
        } catch (Exception e) {
            // Exceptions from the connectivity calls are printed, and the method then returns
            // NETWORK_UNKNOWN.
            e.printStackTrace();
        }
        return Utils.NetworkType.NETWORK_UNKNOWN;
    }

    public static ImageSwitcher getImageSwitcher() {
        return ImageSwitcher.getInstance();
    }

    /**
     * target and action are always put, even when null, while result and value are left out when
     * null or empty. Every event also gets the app key from GameCoreInitializer before the Bundle
     * goes to GameAnalytics.tracker.
     */
    public static void trackEvent(String target, String action, String result, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("action", action);
        if (!TextUtils.isEmpty(result)) {
            bundle.putString("result", result);
        }
        if (!TextUtils.isEmpty(value)) {
            bundle.putString("value", value);
        }
        bundle.putString("app_key", GameCoreInitializer.get().appKey);
        GameAnalytics.tracker(bundle);
    }
}
