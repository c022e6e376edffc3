/*
 * The account record of AccountHelper and the account tracker events: app key and uid.
 */
package com.transsion.gamecore.bean;

public class AccountInfo {
    public String appKey;
    public String uid;
}
