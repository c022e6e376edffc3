// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
// Not an SDK class: the plain load answer, view and dialog the stand-in's ad formats share.
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TestAd {
    public static final int COLOR = Color.rgb(0x33, 0x66, 0x99);

    public interface LoadResult {
        void answer(AdError error);
    }

    private TestAd() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load on the main thread: null error when loaded, an error for an empty placement id. */
    public static void load(String placementId, LoadResult result) {
        post(() -> result.answer(TextUtils.isEmpty(placementId)
                ? new AdError("3001", "placement id is empty") : null));
    }

    /** A solid view saying "Test ad"; a tap gives onClick, and a "Close" button (when onClose is given) gives onClose. */
    public static View view(Context context, Runnable onClick, Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(COLOR);
        TextView text = new TextView(context);
        text.setText("Test ad");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> onClick.run());
        layout.addView(text);
        if (onClose != null) {
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(v -> onClose.run());
            layout.addView(close);
        }
        return layout;
    }

    /** Puts up the plain full-screen dialog; Close dismisses it, then gives onClose. */
    public static void showDialog(Activity activity, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
    }
}
