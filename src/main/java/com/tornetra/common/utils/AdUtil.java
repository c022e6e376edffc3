package com.tornetra.common.utils;

import com.tornetra.common.bean.TAdNativeInfo;

public class AdUtil {

    /** Destroys the network's native ad behind the info. */
    public static void release(TAdNativeInfo info) {
        if (info != null && info.getNativeAdWrapper() != null) {
            info.getNativeAdWrapper().destroy();
        }
    }
}
