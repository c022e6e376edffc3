// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.sdk.commonutil.util.LifecycleUtil;

/** The stand-in's shared part (no SDK class): a load answers on the main thread (an empty placement id gets no fill); the plain views and dialog. */
public class TestAds implements Ad {
    final String placementId;
    AdListener listener;
    boolean loaded;

    TestAds(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(Ad.LoadAdConfig config) {
        listener = config.listener;
        post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    /** Puts up the plain dialog over the current activity: shown and impression now, a tap gives clicked, Close runs closed. */
    boolean showDialog(Runnable shown, Runnable closed) {
        Activity activity = LifecycleUtil.getMainActivity();
        AdListener l = listener;
        if (!loaded || activity == null || l == null) return false;
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = label(activity, Color.DKGRAY);
        ad.setOnClickListener(v -> l.onAdClicked(this));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            closed.run();
        });
        root.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(close);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        shown.run();
        l.onLoggingImpression(this);
        return true;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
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
