/*
 * Describes one code seat's settings as read from the config service; ConfigManager parses a list
 * of these and indexes them by codeSeatId. Fields are only read here, so the values are filled by
 * JSON parsing and stay as the server sent them.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 代码位配置
 */
public class ConfigCodeSeatDTO {
    private String codeSeatId;
    private int codeSeatType;
    private boolean offlineAdEnable;
    private int adShowCountLimit;
    private int currentShowTimes;
    private int carouselTime;
    private int carouselCount;

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public int getCodeSeatType() {
        return codeSeatType;
    }

    public boolean isOfflineAdEnable() {
        return offlineAdEnable;
    }

    public int getAdShowCountLimit() {
        return adShowCountLimit;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public int getCarouselTime() {
        return carouselTime;
    }

    public int getCarouselCount() {
        return carouselCount;
    }
}
