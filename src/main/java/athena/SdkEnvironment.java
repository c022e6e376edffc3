/*
 * Lazy singleton wrapping the Context that CoreUtil supplies on the first get(); every later get()
 * returns that same instance.
 */
package athena;

import android.content.Context;

import com.transsion.core.CoreUtil;

/**
 * The app Athena runs in.
 */
public final class SdkEnvironment {

    private static SdkEnvironment instance;

    final Context context;

    private SdkEnvironment(Context context) {
        this.context = context;
    }

    public static synchronized SdkEnvironment get() {
        if (instance == null) {
            instance = new SdkEnvironment(CoreUtil.getContext());
        }
        return instance;
    }
}
