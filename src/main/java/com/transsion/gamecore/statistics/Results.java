/*
 * Values for result_status; GameCoreStatTracker uses START, SUCCESS and FAIL.
 */
package com.transsion.gamecore.statistics;

public interface Results {
    String START = "start";
    String SUCCESS = "success";
    String FAIL = "fail";
    String UNKNOWN = "unknown";
    String PAYING = "paying";
}
