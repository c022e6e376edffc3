/*
 * Builds one shared account record the first time it is requested. The app key comes from the
 * initializer. The uid is the analytics VAID when the OneId check passes, or an empty string
 * otherwise.
 */
package com.transsion.gamecore.account;

import com.transsion.core.CoreUtil;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.util.SdkPresenceChecker;

public class AccountHelper {
    static AccountInfo accountInfo;

    public static AccountInfo getAccountInfo() {
        // The record is built once and reused afterwards, so a later change in OneId availability
        // does not change the cached uid.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.appKey = GameCoreInitializer.get().appKey;

            if (SdkPresenceChecker.isOneIdAvailable()){
                accountInfo.uid = AthenaAnalytics.getAppVAID(CoreUtil.getContext());
            } else {
                accountInfo.uid = "";
            }
        }
        return accountInfo;
    }
}
