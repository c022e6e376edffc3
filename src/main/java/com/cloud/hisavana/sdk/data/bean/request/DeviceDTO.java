/*
 * Holds the device part of a request body: hardware, OS, locale, network, identifiers, screen
 * metrics and memory. Each field has a setter that stores its argument without checks, and gaid is
 * the only field that can also be read back.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 请求体 device 部分
 */
public class DeviceDTO {
    private int type;
    private String brand;
    private String model;
    private String maker;
    private int osType;
    private String osVersion;
    private String language;
    private String networkConnectionType;
    private String operatorType;
    private String ipAddress;
    private String gaid;
    private String imsi;
    private int screenWidth;
    private int screenHeight;
    /**
     * Density is a float, while width and height are whole ints.
     */
    private float screenDensity;
    private String oneid;
    private int turnOffPerAds;
    private String cpu;
    private String psCountryCode;
    /**
     * osApiLevel is held as a String, unlike the int osType.
     */
    private String osApiLevel;
    private String antifraud;
    /**
     * A long, so memory sizes above 2^31-1 bytes still fit.
     */
    private long totalRam;

    public void setType(int type) {
        this.type = type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNetworkConnectionType(String networkConnectionType) {
        this.networkConnectionType = networkConnectionType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    /**
     * The only getter in this class.
     */
    public String getGaid() {
        return gaid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public void setOneid(String oneid) {
        this.oneid = oneid;
    }

    public void setTurnOffPerAds(int turnOffPerAds) {
        this.turnOffPerAds = turnOffPerAds;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setPsCountryCode(String psCountryCode) {
        this.psCountryCode = psCountryCode;
    }

    public void setOsApiLevel(String osApiLevel) {
        this.osApiLevel = osApiLevel;
    }

    public void setAntifraud(String antifraud) {
        this.antifraud = antifraud;
    }

    public void setTotalRam(long totalRam) {
        this.totalRam = totalRam;
    }
}
