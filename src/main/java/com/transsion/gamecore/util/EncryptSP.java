/*
 * Key-value storage on an MMKV instance with the ID "GameAdConfig", opened in single-process mode
 * with a crypt key. init must run before any put, get or remove, because mmkv is null until then.
 */
package com.transsion.gamecore.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class EncryptSP {
    private static MMKV mmkv;
    public static final String KEY_FIRST_LAUNCH="first_launch";
    private EncryptSP() {
    }

    public static void init(Context context) {
        // MMKV must be initialized before mmkvWithID can open an instance.
        MMKV.initialize(context.getApplicationContext());
        mmkv = MMKV.mmkvWithID("GameAdConfig",MMKV.SINGLE_PROCESS_MODE , "MMKV_CRYPT_KEY_PLACEHOLDER");
    }

    public static void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    public static void putInt(String key, int value) {
        mmkv.encode(key, value);
    }

    public static void remove(String key) {
        mmkv.removeValueForKey(key);
    }

    public static String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }

    public static String getString(String key) {
        // A missing key gives "".
        return mmkv.getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

}
