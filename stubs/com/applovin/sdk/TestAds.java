// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.sdk;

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

/** The stand-in's shared part (no SDK class): main-thread answers, the plain views and the full-screen show. */
public final class TestAds {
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

    /** The given activity, else the app's current one. */
    public static Activity activity(Object context) {
        return context instanceof Activity ? (Activity) context : LifecycleUtil.getMainActivity();
    }

    /** Puts up the plain dialog and runs shown now; a tap runs clicked, Close runs closed. */
    public static void show(Activity activity, Runnable shown, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = label(activity, Color.DKGRAY);
        ad.setOnClickListener(v -> clicked.run());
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
    }
}
