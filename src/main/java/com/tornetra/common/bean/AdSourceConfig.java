package com.tornetra.common.bean;

import android.os.Handler;

/**
 * What TAdManager hands each network's ExistsCheck at init.
 */
public class AdSourceConfig {
    /** Handler on the main thread, for the adapters' posts. */
    public static Handler handler;
    /** Natives always get the network's media view, not a plain image. */
    public static boolean isUseMediaView;

    public boolean isInitAdMob;
    public boolean testDevice;
    public boolean isDebug;
}
