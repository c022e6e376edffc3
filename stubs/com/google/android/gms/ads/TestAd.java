// Stand-in for the AdMob SDK (com.google.android.gms.ads): plain test ads, no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/** The stand-in's shared part (no SDK class): main-thread answers, the plain views, and the full-screen formats' show. */
public class TestAd {
    FullScreenContentCallback callback;
    OnPaidEventListener paidListener;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** Puts up the plain dialog: shown and impression once show has returned, as the SDK answers; a tap gives clicked, Close gives the reward (if any), then dismissed. */
    protected void showTestAd(Activity activity, Runnable reward) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = label(activity, Color.DKGRAY);
        ad.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (reward != null) reward.run();
            dialog.dismiss();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        root.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(close);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            paid(paidListener);
        });
    }

    /** A load's answer on the main thread: loaded, or failed for an empty unit id. */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) failed.accept(new LoadAdError(3, "No ad unit id."));
            else loaded.run();
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void paid(OnPaidEventListener listener) {
        if (listener != null) listener.onPaidEvent(new AdValue(1, "USD", 1000L));
    }

    /** A solid view with the words "Test ad". */
    public static TextView label(Context context, int colour) {
        TextView view = new TextView(context);
        view.setText("Test ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        return view;
    }
}
