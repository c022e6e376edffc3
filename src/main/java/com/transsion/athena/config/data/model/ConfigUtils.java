/*
 * Helpers for the config fetch: the JSON body that describes this app, and a test for whether a
 * fetch is due.
 */
package com.transsion.athena.config.data.model;

import android.content.Context;

import com.transsion.core.CoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUtils {

    private ConfigUtils() {
    }

    /** What an app config request tells the server about the app. */
    public static JSONObject buildRequestJson() throws JSONException {
        Context context = CoreUtil.getContext();
        JSONObject json = new JSONObject();
        json.put("pkg", context.getPackageName());
        json.put("os", android.os.Build.VERSION.SDK_INT);
        return json;
    }

    public static boolean isExpired(long nextFetchTime) {
        // The >= makes a time exactly equal to now already due; a nextFetchTime of 0, the default
        // in the config models, is always due.
        return System.currentTimeMillis() >= nextFetchTime;
    }
}
