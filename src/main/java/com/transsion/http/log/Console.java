package com.transsion.http.log;

import android.util.Log;

/**
 * The library's logger; one global switch turns it on or off.
 */
public final class Console {

    public static final Console log = new Console();

    private volatile boolean loggingEnabled;

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public void d(String tag, String msg) {
        if (loggingEnabled) Log.d(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        if (loggingEnabled) Log.e(tag, String.valueOf(msg));
    }
}
