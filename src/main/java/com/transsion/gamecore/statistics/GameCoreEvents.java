/*
 * Event names passed to AthenaHelper.sendEvent. GameCoreStatTracker sends all of its events as
 * TRIGGER and tells them apart by action_module, element_type and result_status.
 */
package com.transsion.gamecore.statistics;

public interface GameCoreEvents {
    String TRIGGER = "game_sdk_trigger";
    String GAME_PAY_TRIGGER = "game_pay_trigger";
    String CREATE_ACCOUNT_START = "create_account_start";
    String CREATE_ACCOUNT_SUCCESS = "create_account_success";
    String LOGIN_START = "login_start";
    String LOGIN_SUCCESS = "login_success";
    String LOGIN_FAIL = "login_fail";
    String START = "start";

    String SUCCESS = "success";

    String FAIL = "fail";

    String ELEMENT_VIEW = "element_view";
    String ELEMENT_CLICK = "element_click";
}
