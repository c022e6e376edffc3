// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.anythink.core.api.TestAd;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    /** No download: the image is one solid colour. */
    public void setImage(String url) {
        setImageDrawable(new ColorDrawable(TestAd.COLOR));
    }
}
