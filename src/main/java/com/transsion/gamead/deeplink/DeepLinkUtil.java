package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.transsion.gamead.proguard.Logger;

public class DeepLinkUtil {

    /**
     * Opens the url (a web page, a store page or an app's deep link) with the app that handles it.
     *
     * @return whether an app took it
     */
    public static boolean goByUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logError("GAD_Process", "Can not open url = " + url + ", error = " + e.getMessage());
            return false;
        }
    }
}
