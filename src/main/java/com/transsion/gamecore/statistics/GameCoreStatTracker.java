/*
 * Turns GameCoreTracker callbacks into analytics events. Each callback that reports builds a
 * game_sdk_trigger event through AthenaHelper.sendEvent. It describes what happened with
 * action_module (request, login, create, sync), element_type and result_status, and uses flags to
 * ask for the app key, sub id and network fields. submit then lets AthenaHelper resolve those
 * flags and track the event. The two mcc callbacks send nothing.
 */
package com.transsion.gamecore.statistics;

import android.text.TextUtils;

import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.track.GameCoreTracker;

public class GameCoreStatTracker implements GameCoreTracker {
    @Override
    public void mccStart() {
    }

    @Override
    public void mccResult(boolean success, String mcc) {
    }

    @Override
    public void requestPermissionStart(String permission) {
        // Null or blank permissions are dropped, so no event gets an empty element_type. The
        // permission string itself, not an ElementTypes value, becomes element_type.
        if (permission == null || permission.trim().length() == 0) return;
        // Unlike the account and channel events, permission events also ask for android id, uid,
        // uuid and wlan0. When called on the main thread, AthenaHelper therefore sends them from
        // its executor.
        AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .addAndroidId()
                .addUId()
                .addUUID()
                .addWlan0()
                .addNet()
                .add(GameCoreAttrs.ACTION_MODULE, Actions.REQUEST)
                .add(GameCoreAttrs.ELEMENT_TYPE, permission)
                .add(GameCoreAttrs.RESULT_STATUS, Results.START)
                .submit();
    }

    @Override
    public void permissionResult(String permission, boolean success) {
        // Same guard and fields as requestPermissionStart; only result_status differs, set to
        // success or fail.
        if (permission == null || permission.trim().length() == 0) return;
        AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .addAndroidId()
                .addUId()
                .addUUID()
                .addWlan0()
                .addNet()
                .add(GameCoreAttrs.ACTION_MODULE, Actions.REQUEST)
                .add(GameCoreAttrs.ELEMENT_TYPE, permission)
                .add(GameCoreAttrs.RESULT_STATUS, success ? Results.SUCCESS: Results.FAIL)
                .submit();
    }

    @Override
    public void loginStart(AccountInfo account) {
        // account must be non-null, since account.uid is read directly. uuid is added as a plain
        // pair and so is stored even when empty, while uid is added only for a non-empty value.
        AthenaHelper.DataBuild data = AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.UUID, account.uid)
                .add(GameCoreAttrs.ACTION_MODULE, Actions.LOGIN)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.ACCOUNT)
                .add(GameCoreAttrs.RESULT_STATUS, Results.START);
        if (!TextUtils.isEmpty(account.uid)) data.add(GameCoreAttrs.USER_ID, account.uid);
        data.submit();
    }

    @Override
    public void createAccountStart() {
        AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.ACTION_MODULE, Actions.CREATE)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.ACCOUNT)
                .add(GameCoreAttrs.RESULT_STATUS, Results.START)
                .submit();
    }

    @Override
    public void createAccountResult(AccountInfo account) {
        // Always reports success, since the callback carries no outcome. Unlike the login events,
        // no uid entry is added.
        AthenaHelper.DataBuild data = AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.UUID, account.uid)
                .add(GameCoreAttrs.ACTION_MODULE, Actions.CREATE)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.ACCOUNT)
                .add(GameCoreAttrs.RESULT_STATUS, Results.SUCCESS);
        data.submit();
    }

    @Override
    public void loginResult(AccountInfo account, boolean success, int errCode) {
        // errCode is not put in the bundle; only success decides between success and fail.
        AthenaHelper.DataBuild data = AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.UUID, account.uid)
                .add(GameCoreAttrs.ACTION_MODULE, Actions.LOGIN)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.ACCOUNT)
                .add(GameCoreAttrs.RESULT_STATUS, success ? Results.SUCCESS : Results.FAIL);
        if (!TextUtils.isEmpty(account.uid)) data.add(GameCoreAttrs.USER_ID, account.uid);
        data.submit();
    }

    @Override
    public void channelSyncStart(String channel) {
        // channel is not put in the bundle; the event only marks that a sync started.
        AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.ACTION_MODULE, Actions.SYNC)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.CHANNEL)
                .add(GameCoreAttrs.RESULT_STATUS, Results.START)
                .submit();
    }

    @Override
    public void channelSyncResult(boolean success, int errCode) {
        // errCode is likewise left out; success alone sets result_status.
        AthenaHelper.sendEvent(GameCoreEvents.TRIGGER)
                .addAppKey()
                .addSubId()
                .addNet()
                .add(GameCoreAttrs.ACTION_MODULE, Actions.SYNC)
                .add(GameCoreAttrs.ELEMENT_TYPE, ElementTypes.CHANNEL)
                .add(GameCoreAttrs.RESULT_STATUS, success ? Results.SUCCESS : Results.FAIL)
                .submit();
    }
}
