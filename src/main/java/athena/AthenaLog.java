/*
 * Single shared logger that sends debug and error lines to Android's log under the tag AthenaLog.
 */
package athena;

import android.util.Log;

public final class AthenaLog {

    public static final AthenaLog logger = new AthenaLog();

    private AthenaLog() {
    }

    public void d(String msg) {
        Log.d("AthenaLog", msg);
    }

    public void e(String msg) {
        Log.e("AthenaLog", msg);
    }
}
