/*
 * Holds the application part of a request body: package, install time, app and SDK versions, user
 * agent and store details. The class has only setters, and each one stores its argument without
 * checks.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 请求体 application 部分
 */
public class ApplicationDTO {
    private String packageName;
    private long installTime;
    /**
     * The app version is kept twice, as versionInt and as version text; nothing here keeps the two
     * consistent.
     */
    private int versionInt;
    private String version;
    /**
     * The SDK version likewise has a text form and a numeric code, set separately.
     */
    private String sdkVersion;
    private int sdkVersionCode;
    private String userAgent;
    /**
     * psVersion is a long, while psChannel and psApiVersion are strings.
     */
    private long psVersion;
    private String psChannel;
    private String psApiVersion;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setVersionInt(int versionInt) {
        this.versionInt = versionInt;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setPsVersion(long psVersion) {
        this.psVersion = psVersion;
    }

    public void setPsChannel(String psChannel) {
        this.psChannel = psChannel;
    }

    public void setPsApiVersion(String psApiVersion) {
        this.psApiVersion = psApiVersion;
    }
}
