/*
 * Callbacks for login and account creation. GameCoreStatTracker reads accountInfo.uid in them, so
 * it expects non-null arguments.
 */
package com.transsion.gamecore.track;

import com.transsion.gamecore.bean.AccountInfo;

public interface TrackerAccount {
    void loginStart(AccountInfo accountInfo);

    void createAccountStart();

    void createAccountResult(AccountInfo accountInfo);

    void loginResult(AccountInfo accountInfo, boolean success, int code);
}
