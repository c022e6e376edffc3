/*
 * Public data holder for the ad configuration request; every field starts unset, and localFile is
 * a nullable Boolean.
 */
package com.transsion.gamead.bean;

// 广告配置请求的数据
public class AdConfigRequest {

    public String app_key;
    public String android_ver;
    public String brand;
    public String mcc;
    public String app_ver;
    public String app_pkg;
    public String lang;
    public String channel;
    public String model;
    public Boolean localFile;
}
