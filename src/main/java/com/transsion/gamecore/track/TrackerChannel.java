/*
 * Reports a channel sync: the channel at start, then success and code.
 */
package com.transsion.gamecore.track;

public interface TrackerChannel {
    void channelSyncStart(String channel);

    void channelSyncResult(boolean success, int code);
}
