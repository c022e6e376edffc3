/*
 * One shared Logger checks its Builder's volatile switch on every call, so a setLogSwitch from any
 * thread applies to the logs after it. While the switch is off, messages are dropped, not
 * buffered.
 */
package com.transsion.gamecore.util;

import android.util.Log;

/**
 * The game core's logger: GameSDKUtils.LOG.d/i/w/e/v(msg) under the tag "GCore_Info", written only
 * while the switch set by GameCoreInitializer (its debuggable flag) is on.
 */
public final class GameSDKUtils {
    private static final String TAG = "GCore_Info";

    public static final Logger LOG = new Logger();

    private GameSDKUtils() {
    }

    public static final class Logger {
        private final Builder builder = new Builder();

        /**
         * This is how the switch is set, e.g. LOG.getBuilder().setLogSwitch(true).
         */
        public Builder getBuilder() {
            return builder;
        }

        public void d(String msg) {
            if (builder.logSwitch) Log.d(TAG, msg);
        }

        public void i(String msg) {
            if (builder.logSwitch) Log.i(TAG, msg);
        }

        public void w(String msg) {
            if (builder.logSwitch) Log.w(TAG, msg);
        }

        public void e(String msg) {
            if (builder.logSwitch) Log.e(TAG, msg);
        }

        public void v(String msg) {
            if (builder.logSwitch) Log.v(TAG, msg);
        }
    }

    public static final class Builder {
        /**
         * Starts false, so nothing is logged until the switch is set.
         */
        private volatile boolean logSwitch;

        public Builder setLogSwitch(boolean logSwitch) {
            // Returns itself so settings can be chained.
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
