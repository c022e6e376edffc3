// Stand-in for the Athena analytics SDK (com.transsion.ga.AthenaAnalytics): init, account, extra params
// and configs are kept in memory and written to the log, nothing is sent.
package com.transsion.ga;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AthenaAnalytics {

    private static final String TAG = "Athena";
    private static final Bundle state = new Bundle();
    private static final Map<Integer, AthenaAnalytics> instances = new HashMap<>();
    private static final TestToolAPI testTool = new TestToolAPI();

    public interface Tracker {
    }

    /** Receives the configs Athena fetches; here it keeps the last of each. */
    public static class TestToolAPI {
        public void onAppConfig(Object config) {
            keep("appConfig", String.valueOf(config));
        }

        public void onGlobalConfig(String config) {
            keep("globalConfig", config);
        }
    }

    public static void init(Context context, String channel, int appId, boolean test, boolean autoTrack) {
        keep("init." + appId, channel + "," + test + "," + autoTrack);
    }

    public static synchronized AthenaAnalytics getInstance(int appId) {
        AthenaAnalytics a = instances.get(appId);
        if (a == null) {
            a = new AthenaAnalytics();
            instances.put(appId, a);
        }
        return a;
    }

    public static void setAccount(short type, String account) {
        keep("account." + type, account);
    }

    public static void addCustomParams(String key, String value) {
        keep("custom." + key, value);
    }

    public static void addPageEnterParams(String key, String value) {
        keep("pageEnter." + key, value);
    }

    public static void addAppLaunchParam(String key, String value) {
        keep("appLaunch." + key, value);
    }

    public static void addAppHeartbeatParam(String key, String value) {
        keep("appHeartbeat." + key, value);
    }

    public static void addAppActiveParams(String key, String value) {
        keep("appActive." + key, value);
    }

    /** One id per install, kept in the app's preferences. */
    public static synchronized String getAppVAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("athena_stand_in", Context.MODE_PRIVATE);
        String vaid = sp.getString("vaid", null);
        if (vaid == null) {
            vaid = UUID.randomUUID().toString();
            sp.edit().putString("vaid", vaid).apply();
        }
        return vaid;
    }

    public static TestToolAPI getTestToolAPI() {
        return testTool;
    }

    /** What the calls above kept, e.g. "init.<appId>", "account.0", "custom.ad_sdk_version", "appConfig". */
    public static synchronized Bundle recorded() {
        return new Bundle(state);
    }

    private static synchronized void keep(String key, String value) {
        Log.d(TAG, key + " = " + value);
        state.putString(key, value);
    }
}
