/*
 * An ImageView subclass that adds no behavior; its three constructors pass the context, XML
 * attributes and default style straight to ImageView.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdCloseView extends ImageView {

    public AdCloseView(Context context) {
        super(context);
    }

    public AdCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
