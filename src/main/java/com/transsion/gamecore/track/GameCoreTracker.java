/*
 * Joins the permission, mcc, account and channel callbacks into one interface a single observer
 * can implement.
 */
package com.transsion.gamecore.track;

public interface GameCoreTracker extends TrackerPermission, TrackerMcc, TrackerAccount, TrackerChannel {
}
