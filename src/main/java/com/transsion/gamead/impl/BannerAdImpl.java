/*
 * Per-network banner contract: load into the given FrameLayout container with layout params and an
 * autoAdd flag.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.widget.FrameLayout;

public interface BannerAdImpl {
    void load(Activity activity, FrameLayout.LayoutParams params, FrameLayout container, boolean autoAdd);
}
