// Stand-in for the outside com.cloud.sdk.commonutil library (used by the mediation's network adapters): a fresh UUID, the advertising id.
package com.cloud.sdk.commonutil.util;

import com.transsion.core.deviceinfo.DeviceInfo;

import java.util.UUID;

public final class DeviceUtil {
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** The advertising id as com.transsion.core keeps it, "" before it is known. */
    public static String getGAId() {
        return DeviceInfo.getGAId();
    }
}
