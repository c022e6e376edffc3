/*
 * Reads the channel from encrypted preferences and caches it in a static field, holding the class
 * lock while it does so. getChannel(TrackerChannel) returns the initializer's channel when nothing
 * is stored. getChannel() returns only the stored value.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * Provides the stored channel, falling back to the channel given at initialization.
 */
public class ChannelHelper {
    /**
     * Holds the last non-empty value read from storage; it stays null or empty until storage has a
     * channel.
     */
    private static String cachedChannel;

    public static String getChannel(TrackerChannel trackerChannel) {
        // Throws IllegalStateException when the calling thread already holds the class lock,
        // instead of entering the synchronized block again.
        if (Thread.holdsLock(ChannelHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }

        synchronized (ChannelHelper.class) {
            // While the cache is empty, every call reads storage again, so a missing key costs
            // a preference read on each call.
            if (TextUtils.isEmpty(cachedChannel)) {
                cachedChannel = EncryptSP.getString("sp.key.channel", null);
            }

            String str = cachedChannel;
            if (TextUtils.isEmpty(str)) {
                // The fallback value is not cached, so a channel saved later is still picked
                // up on the next call.
                str = GameCoreInitializer.get().channel;
            } else {
                GameSDKUtils.LOG.i("Get Channel from storage is " + str);
            }

            return str;
        }
    }

    public static String getChannel() {
        synchronized (ChannelHelper.class) {
            if (TextUtils.isEmpty(cachedChannel)) {
                cachedChannel = EncryptSP.getString("sp.key.channel", null);
            }
            // May return null or an empty string when nothing is stored, because this overload has
            // no initializer fallback.
            return cachedChannel;
        }
    }

    /**
     * Keeps the initializer's channel (the stored one, else the manifest's) for the next start.
     */
    public static void syncChannel(TrackerChannel trackerChannel) {
        String channel = GameCoreInitializer.get().channel;
        trackerChannel.channelSyncStart(channel);
        EncryptSP.putString("sp.key.channel", channel);
        trackerChannel.channelSyncResult(true, 0);
    }
}
