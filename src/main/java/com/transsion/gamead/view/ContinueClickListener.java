/*
 * Continue button handler: it dismisses the back-intercept dialog, leaves the activity running,
 * and records a "continue" event with the ad's activityId.
 */
package com.transsion.gamead.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.proguard.BackInterceptManager;

class ContinueClickListener implements View.OnClickListener {
    final BackInterceptManager.InterceptInfo adInfo;
    final BackInterceptDialog dialogHolder;

    ContinueClickListener(BackInterceptDialog dialogHolder, BackInterceptManager.InterceptInfo adInfo) {
        this.dialogHolder = dialogHolder;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alert = dialogHolder.dialog;
        // The dialog is null only before show() assigns it; in that case nothing is dismissed and
        // no event is tracked.
        if (alert != null) {
            alert.dismiss();
            AdUnitConfig.trackEvent("back_intercept", "continue", null, adInfo.activityId);
        }
    }
}
