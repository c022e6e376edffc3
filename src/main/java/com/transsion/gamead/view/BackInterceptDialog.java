/*
 * Builds and shows a non-cancelable back-intercept dialog for an ad: it inflates a layout with a
 * banner image and continue and exit buttons, loads the ad image into the banner with Glide, and
 * attaches one click listener to each view. The listeners share this holder and read its dialog
 * field to dismiss it; that field is set only after they are attached, just before the dialog is
 * shown.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.R;
import com.transsion.gamead.proguard.BackInterceptManager;

public class BackInterceptDialog {

    public final View rootView;
    public final ImageView bannerView;
    public final View continueButton;
    public final View exitButton;

    /**
     * Null until show() creates the AlertDialog; the click listeners check it before dismissing.
     */
    AlertDialog dialog;


    public BackInterceptDialog(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_intercept, null);
        bannerView = rootView.findViewById(R.id.back_intercept_banner);
        continueButton = rootView.findViewById(R.id.continue_btn);
        exitButton = rootView.findViewById(R.id.exit_btn);
    }

    public static void show(Activity activity, BackInterceptManager.InterceptInfo adInfo) {
        BackInterceptDialog dialogHolder = new BackInterceptDialog(activity);

        RequestBuilder<Drawable> builder = Glide.with((Context) activity).load(adInfo.imageUrl).centerCrop();
        builder.into(dialogHolder.bannerView);

        dialogHolder.continueButton.setOnClickListener(new ContinueClickListener(dialogHolder, adInfo));
        dialogHolder.exitButton.setOnClickListener(new ExitClickListener(dialogHolder, activity, adInfo));
        dialogHolder.bannerView.setOnClickListener(new DeepLinkClickListener(dialogHolder, adInfo, activity));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_BI);
        // With cancelable off, back presses and outside touches cannot close the dialog, so only
        // the three click listeners dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogHolder.rootView);
        dialogHolder.dialog = dialogBuilder.create();

        dialogHolder.dialog.show();
        // The show event is tracked after dialog.show() returns and is tagged with the ad's
        // activityId.
        AdUnitConfig.trackEvent("back_intercept", "show", null, adInfo.activityId);
    }
}
