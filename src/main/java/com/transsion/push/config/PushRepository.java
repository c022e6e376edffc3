/*
 * Singleton over the "tpush" SharedPreferences file, reached through CoreUtil's context, so
 * CoreUtil must be initialised first. getConfig parses the JSON stored under "config" with Tson.
 * The getSpValue overloads pick the typed getter by the static type of the default, and putSpValue
 * writes strings only.
 */
package com.transsion.push.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.json.Tson;
import com.transsion.push.bean.ConfigInfo;

/**
 * The push SDK's stored values: its config (JSON under "config") and single settings, in the
 * SharedPreferences file "tpush".
 */
public final class PushRepository {
    private static final PushRepository instance = new PushRepository();

    public static PushRepository getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // Looked up on every call instead of being cached here.
        return CoreUtil.getContext().getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    public ConfigInfo.Config getConfig() {
        String json = getSpValue("config", "");
        // An absent or empty "config" value returns null rather than a default Config, so callers
        // must check for null.
        return TextUtils.isEmpty(json) ? null : Tson.fromJson(json, ConfigInfo.Config.class);
    }

    public int getSpValue(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * The default's type selects the overload: 0 picks the int getter and 0L this one. Reading a
     * key stored with another type throws ClassCastException.
     */
    public long getSpValue(String key, long def) {
        return sp().getLong(key, def);
    }

    public boolean getSpValue(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getSpValue(String key, String def) {
        return sp().getString(key, def);
    }

    public void putSpValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously.
        sp().edit().putString(key, value).apply();
    }
}
