// Stand-in for the InMobi SDK (com.inmobi.ads, com.inmobi.sdk): plain test ads, no network.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenvedor.screwlogic.host.ads.TestAd;

import org.json.JSONObject;

public class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        TestAd.post(() -> listener.onInitializationComplete(TextUtils.isEmpty(accountId) ? new Error("No account id") : null));
    }
}
