/*
 * A BaseTracker whose bundle gets target set to account when it is constructed.
 */
package com.transsion.gamecore.track;

public class AccountTracker extends BaseTracker {
    public AccountTracker() {
        super();
        target("account");
    }
}
