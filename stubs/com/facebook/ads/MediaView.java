// Stand-in for Facebook Audience Network (com.facebook.ads): plain test ads, no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A solid-colour media view. */
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.BLUE);
    }

    public void destroy() {
    }
}
