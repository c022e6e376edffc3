/*
 * Keeps a static registry of integer app ids and one host app id. Ids are added at most once to a
 * copy-on-write list, and callers can check membership against that list.
 */
package com.transsion.athena.data;

import athena.AthenaUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppIdRegistry {
    private static int hostAppId;
    private static CopyOnWriteArrayList<Integer> registeredIds = new CopyOnWriteArrayList<>();

    /**
     * @return false if there is already an app with this id, otherwise true
     */
    public static boolean registerId(int appId) {
        // Duplicates are refused, so registering 5 twice returns true and then false.
        if (!registeredIds.contains(appId)) {
            return registeredIds.add(appId);
        }

        return false;
    }

    public static void setHostAppId(int appId) {
        if (hostAppId != 0) {
            AthenaUtils.LOG.d("The host appId has been set " + 2 + " times");
        }
        hostAppId = appId;
    }

    /**
     * The long id goes through AthenaUtils.toAppId before lookup, because a boxed Long would never
     * equal the Integer values stored in the list.
     */
    public static boolean containsId(long appId) {
        return registeredIds.contains(AthenaUtils.toAppId(appId));
    }

    public static CopyOnWriteArrayList<Integer> getRegisteredIds() {
        return registeredIds;
    }

    public static int getHostAppId() {
        return hostAppId;
    }
}
