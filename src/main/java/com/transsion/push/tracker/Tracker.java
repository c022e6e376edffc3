/*
 * Singleton that keeps push events in memory as comma-joined records and logs each one.
 */
package com.transsion.push.tracker;

import com.transsion.push.utils.PushLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the push events (message shown, transmitted, clicked) for the report.
 */
public final class Tracker {
    private static final Tracker instance = new Tracker();
    /**
     * trackMessage appends to this under the instance lock.
     */
    final List<String> events = new ArrayList<>();

    public static Tracker getInstance() {
        return instance;
    }

    public void init() {
        PushLogUtils.LOG.d("tracker init, events:" + events.size());
    }

    public synchronized void trackMessage(long messageId, int type, long timeStamp, String event, int code) {
        // Example: id 7, type 1, time 1000, event "show" and code 0 give "7,1,1000,show,0".
        String record = messageId + "," + type + "," + timeStamp + "," + event + "," + code;
        events.add(record);
        PushLogUtils.LOG.d("track message " + record);
    }
}
