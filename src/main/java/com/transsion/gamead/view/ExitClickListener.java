/*
 * Exit button handler: it dismisses the back-intercept dialog, finishes the host activity and
 * records an "exit" event with the ad's activityId.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.proguard.BackInterceptManager;

class ExitClickListener implements View.OnClickListener {
    final BackInterceptManager.InterceptInfo adInfo;
    final Activity activity;
    final BackInterceptDialog dialogHolder;

    ExitClickListener(BackInterceptDialog dialogHolder, Activity activity, BackInterceptManager.InterceptInfo adInfo) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = dialogHolder.dialog;
        if (alert != null) {
            // Dismissal comes before finish(); while the dialog is still null, the activity is not
            // finished and nothing is tracked.
            alert.dismiss();
            activity.finish();
            AdUnitConfig.trackEvent("back_intercept", "exit", null, adInfo.activityId);
        }
    }
}
