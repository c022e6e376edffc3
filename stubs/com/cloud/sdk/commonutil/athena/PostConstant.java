// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): screen facts.
package com.cloud.sdk.commonutil.athena;

import android.content.res.Resources;

public final class PostConstant {
    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
