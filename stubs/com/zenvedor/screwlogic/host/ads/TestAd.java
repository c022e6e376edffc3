// Host stand-in shared by the InMobi, Unity Ads, IronSource, Vungle and AdColony stand-ins: plain test ads, no network.
package com.zenvedor.screwlogic.host.ads;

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

/** The stand-in's shared part (no SDK class): main-thread answers and the plain views. */
public class TestAd {
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Puts up the plain dialog: a tap on the ad gives clicked, Close dismisses it and gives closed. */
    public static void show(Context context, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = label(context);
        ad.setOnClickListener(v -> clicked.run());
        Button close = new Button(context);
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
    }

    /** A solid view with the words "Test ad". */
    public static TextView label(Context context) {
        return style(new TextView(context));
    }

    /** Makes a view of the SDK's own (a TextView) the plain solid "Test ad". */
    public static TextView style(TextView view) {
        view.setText("Test ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }
}
