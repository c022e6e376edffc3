/*
 * show() parks the ad and callback in static fields and starts this activity. onCreate takes them,
 * clears the statics, builds the layout in code and then reports the ad shown; onDestroy reports
 * it closed. The callback is kept in an instance field so the click path and onDestroy reach the
 * same one.
 */
package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.callback.AdLoadCallback;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * The full-screen activity hisavana's splash and interstitial ads are shown in: the ad image (a tap
 * opens its click url and reports clicked) and a Close button (reports closed).
 */
public class HisavanaSplashActivity extends Activity {
    /**
     * Hand-off slots between show() and onCreate; a second show() before onCreate overwrites the
     * first.
     */
    private static AdsDTO pendingAd;
    private static AdLoadCallback pendingCallback;
    private AdLoadCallback callback;

    /**
     * 以全屏展示一条广告，事件回调给 callback
     */
    public static void show(Context context, AdsDTO ad, AdLoadCallback callback) {
        pendingAd = ad;
        pendingCallback = callback;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start it.
        context.startActivity(new Intent(context, HisavanaSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdsDTO ad = pendingAd;
        callback = pendingCallback;
        // Cleared at once, so a later onCreate without a new show() finds nothing and finishes.
        pendingAd = null;
        pendingCallback = null;
        if (ad == null || callback == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        // Only cached bytes are shown; with none, the image stays empty but the ad is still
        // reported shown.
        byte[] bytes = DownLoadRequest.getCachedImage(ad.getAdImgUrl());
        if (bytes != null) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked();
                // Clicked is reported before the URL is opened; a failure to open it, such as no
                // activity to handle it, is caught and logged.
                if (!TextUtils.isEmpty(ad.getClickUrl())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())));
                    } catch (Exception e) {
                        AdLogger.getInstance().e("ssp", "open click url failed " + e);
                    }
                }
            }
        });
        // -1 is MATCH_PARENT, so the image fills the screen; the button below uses -2,
        // WRAP_CONTENT, in the top end corner.
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only finishes; the closed report comes from onDestroy, which also covers
                // leaving by back.
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        callback.onAdShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onAdClosed();
            // Nulling the callback keeps onAdClosed to one call.
            callback = null;
        }
    }
}
