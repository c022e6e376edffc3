/*
 * Gives each app id a stable device id: the leading SHA-256 hex digits of a string built from the
 * app id, a random value saved once per install, and the device's environment facts. init must run
 * first to store the application context. getODID then builds each id once and caches it in a map
 * for the life of the process.
 */
package com.transsion.sdk.oneid;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.sdk.oneid.data.EnvironInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device id (ODID) per app id: a SHA-256 hash, 32 hex digits, of the app id, a random part made
 * once per install and kept in prefs, and the device's environment facts (EnvironInfo). It is
 * worked out once per process and app id.
 */
public final class OneID {
    /**
     * volatile lets instance() read it without locking and still see a fully built object.
     */
    private static volatile OneID instance;

    private final Context context;
    private final Map<Integer, String> odids = new HashMap<>();

    private OneID(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context, int appId) {
        if (instance == null) {
            instance = new OneID(context.getApplicationContext());
        }
    }

    public static OneID instance() {
        OneID oneID = instance;
        if (oneID == null) {
            throw new IllegalStateException("OneID.init has not run");
        }
        return oneID;
    }

    public synchronized String getODID(int appId) {
        String odid = odids.get(appId);
        if (odid == null) {
            EnvironInfo env = new EnvironInfo(context);
            // EnvironInfo is read only on an id's first call, so later changes to the network or
            // locale do not alter the cached id.
            odid = sha256(appId + "|" + installPart() + "|" + env.wifi_ap_mac + "|" + env.mcc + "|"
                    + env.mnc + "|" + env.tz + "|" + env.lang + "|" + env.device_name).substring(0, 32);
            odids.put(appId, odid);
        }
        return odid;
    }

    private String installPart() {
        SharedPreferences sp = context.getSharedPreferences("oneid", Context.MODE_PRIVATE);
        String part = sp.getString("install", null);
        if (part == null) {
            part = UUID.randomUUID().toString();
            // The saved value stays across restarts, so the id stays the same until the app's data
            // is cleared.
            sp.edit().putString("install", part).apply();
        }
        return part;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
