/*
 * Banner operations: show on a required non-null activity, reporting to a banner listener, and
 * destroy.
 */
package com.transsion.gamead.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.transsion.gamead.GameAdBannerListener;

public interface BannerAdOps {
    void show(@NonNull  Activity activity, GameAdBannerListener showListener);

    void destroy();
}
