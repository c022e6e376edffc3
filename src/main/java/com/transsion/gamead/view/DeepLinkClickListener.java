/*
 * Banner click handler: it dismisses the back-intercept dialog, then opens the ad's deep link
 * through DeepLinkUtil from the host activity and tracks a "click" event.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.deeplink.DeepLinkUtil;
import com.transsion.gamead.proguard.BackInterceptManager;

class DeepLinkClickListener implements View.OnClickListener {
    final BackInterceptManager.InterceptInfo adInfo;
    final Activity activity;
    final BackInterceptDialog dialogHolder;

    DeepLinkClickListener(BackInterceptDialog dialogHolder, BackInterceptManager.InterceptInfo adInfo, Activity activity) {
        this.dialogHolder = dialogHolder;
        this.adInfo = adInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = dialogHolder.dialog;
        // Unlike the other two listeners, a null dialog does not stop the deep link from opening.
        if (alert != null) {
            alert.dismiss();
        }
        String deepLink = adInfo.deepLink;
        // An empty or null deep link only closes the dialog; nothing is opened and nothing is
        // tracked.
        if (!TextUtils.isEmpty(deepLink)) {
            DeepLinkUtil.goByUrl(deepLink, activity);
            AdUnitConfig.trackEvent("back_intercept", "click", null, adInfo.activityId);
        }
    }
}
