// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): the SDK's preferences, over SharedPreferences.
package com.cloud.sdk.commonutil.control;

import android.content.Context;

import com.transsion.core.CoreUtil;

public final class AdxPreferencesHelper {
    private static final AdxPreferencesHelper INSTANCE = new AdxPreferencesHelper();

    public static AdxPreferencesHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        Context context = CoreUtil.getContext();
        return context == null ? defValue
                : context.getSharedPreferences("adx_preferences", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
