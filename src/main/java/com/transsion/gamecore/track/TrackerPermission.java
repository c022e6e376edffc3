/*
 * Permission request callbacks; GameCoreStatTracker ignores null or blank permission names.
 */
package com.transsion.gamecore.track;

public interface TrackerPermission {
    void requestPermissionStart(String permission);

    void permissionResult(String permission, boolean success);
}
