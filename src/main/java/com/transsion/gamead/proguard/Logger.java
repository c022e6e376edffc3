/*
 * Gates Android logging behind two flags read when the class loads: whether the GameAdLog tag is
 * loggable at DEBUG controls the error, info, verbose, warn and debug helpers, while
 * GameAdSecretLog controls logSecret alone. Each helper passes its tag and message unchanged to
 * the matching android.util.Log level.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

public class Logger {
    /**
     * Read once at class initialisation, so changing the log property later has no effect here;
     * only setEnabled can switch logging on afterwards.
     */
    private static boolean debugEnabled = Log.isLoggable("GameAdLog", Log.DEBUG);
    private static boolean secretEnabled = Log.isLoggable("GameAdSecretLog", Log.DEBUG);


	/**
	 * Set 'debugEnabled' value unless it is already enabled.
	 * @param enabled If debug log allowed.
	 */
	public static void setEnabled(boolean enabled) {
		if (!debugEnabled) {
			debugEnabled = enabled;
		}
	}

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }


    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }


    public static void logSecret(String tag, String msg) {
        if (secretEnabled) {
            Log.d(tag, msg);
        }
    }


    public static void logVerbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }


    public static void logWarn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }


    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

}
