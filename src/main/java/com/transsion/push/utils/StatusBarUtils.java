/*
 * Sets an activity's bar colours from colour resources and switches the bars' light look on or off
 * through setFlag, which sets or clears one bit of the decor view's system UI flags and keeps the
 * rest.
 */
package com.transsion.push.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours and light/dark icons of the status and navigation bars.
 */
public final class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // The window paints bar backgrounds itself only with this flag, so without it the colour
        // set next would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setNavigationBarColor(Activity activity, int colorRes) {
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setStatusBarLightMode(Window window, boolean light) {
        // Below API 23 the flag is cleared even when light is true, and setNavigationBarLightMode
        // does the same below API 26.
        setFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light && Build.VERSION.SDK_INT >= 23);
    }

    public static void setNavigationBarLightMode(Activity activity, boolean light) {
        setFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light && Build.VERSION.SDK_INT >= 26);
    }

    private static void setFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
