/*
 * Fields that the sign upload sends: app key, signature hash and package name.
 */
package com.transsion.gamecore.bean;

public class UploadSignInfo {
    public String appKey;
    public String sha256;
    public String packageName;
}
