package com.tornetra.common.utils;

import android.os.HandlerThread;

/**
 * The one background thread the AdMob adapter's native loads share, started on first use.
 */
public class AdmobInitUtil {
    private static final HandlerThread THREAD = new HandlerThread("admob-native");

    public static synchronized void start() {
        if (!THREAD.isAlive()) {
            THREAD.start();
        }
    }

    public static HandlerThread getHandlerThread() {
        return THREAD;
    }
}
