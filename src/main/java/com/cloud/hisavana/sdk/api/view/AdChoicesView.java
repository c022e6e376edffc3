/*
 * A plain TextView preset to the text "Ad" at construction to mark ad content.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 广告标识（"Ad"）
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context) {
        super(context);
        setText("Ad");
    }
}
