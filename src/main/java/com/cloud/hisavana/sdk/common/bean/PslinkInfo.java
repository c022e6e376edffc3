package com.cloud.hisavana.sdk.common.bean;

/**
 * 应用直达信息（广告的 appInfo）
 */
public class PslinkInfo {
    private String gaid;
    private String showId;
    private String appPackageName;
    private boolean offlineAd;
    private String showTrackingSecretKey;

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setOfflineAd(boolean offlineAd) {
        this.offlineAd = offlineAd;
    }

    public void setShowTrackingSecretKey(String showTrackingSecretKey) {
        this.showTrackingSecretKey = showTrackingSecretKey;
    }
}
