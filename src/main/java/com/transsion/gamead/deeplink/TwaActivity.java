/*
 * Opens game URLs through H5Entrance.launchUrl and then finishes, so the activity acts only as a
 * launcher. Its static buildTwaUrl, also used by GmaActivity, appends device, package, orientation
 * and app-key parameters plus a flag telling the page whether a launcher shortcut exists.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.twa.H5Entrance;
import com.transsion.sdk.oneid.OneID;

public class TwaActivity extends Activity {
    /**
     * Appends uuid, pkg, orientation, t=twa, utm_source and appKeyFrom (both the appId) and
     * shortcut (1 or 0) after any query the url already has; a url with a=1, orientation 2 and no
     * shortcut ends in
     * a=1&uuid=...&pkg=...&orientation=2&t=twa&utm_source=<appId>&appKeyFrom=<appId>&shortcut=0,
     * with values encoded by Uri.Builder.
     */
    public static String buildTwaUrl(String url, int orientation, String appId) {
        String uuid = "";
        // Any Throwable, including a OneID class missing at runtime, is caught and leaves uuid
        // empty so the URL is still built.
        try {
            uuid = OneID.instance().getODID(3622);
            Log.i("GameSDK", "oneID is " + uuid);
        } catch (Throwable throwable) {
            Log.e("GameSDK", "can not get one ID!");
            throwable.printStackTrace();
        }
        boolean isInstalled = AdUnitConfig.hasLauncherShortcut(url,"");
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("uuid",uuid);
        builder.appendQueryParameter("pkg", CoreUtil.getContext().getPackageName());
        builder.appendQueryParameter("orientation", String.valueOf(orientation));
        builder.appendQueryParameter("t","twa");
        builder.appendQueryParameter("utm_source", appId);
        builder.appendQueryParameter("appKeyFrom", appId);
        builder.appendQueryParameter("shortcut", String.valueOf(isInstalled?1:0));
        return builder.build().toString();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in GmaActivity, gamesdk_url wins over shortcut_url; only the shortcut path records a
        // click event.
        if(getIntent().getStringExtra("gamesdk_url")!=null){
            String url = getIntent().getStringExtra("gamesdk_url");
            String appId = getIntent().getStringExtra("appId");
            String loadUrl = buildTwaUrl(url, getIntent().getIntExtra("orientation", 2), appId);
            H5Entrance.launchUrl(loadUrl, TwaActivity.this, null);
            finish();
        }else if(getIntent().getStringExtra("shortcut_url")!=null){
            String loadUrl = getIntent().getStringExtra("shortcut_url");
            H5Entrance.launchUrl(loadUrl, TwaActivity.this, null);
            AdUnitConfig.trackEvent("shortcut", "click", "twa", loadUrl);
        }
        // Reached on every path, so the activity finishes even when neither extra is present.
        finish();
    }
    protected void onResume(){
        super.onResume();
    }
}
