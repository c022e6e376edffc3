/*
 * App info attached to an ad: fields come from the data or from setters, and the transient
 * iconUri, like each image's uri, is filled at runtime and not serialized.
 */
package com.cloud.hisavana.sdk.common.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用直达信息（广告的 appInfo）
 */
public class PslinkInfo {
    private String gaid;
    private String showId;
    private String appPackageName;
    private boolean offlineAd;
    private String showTrackingSecretKey;
    private String iconUrl;
    private transient Uri iconUri;
    /**
     * Starts as an empty list, so a freshly built instance returns a list, not null, from
     * getImgList.
     */
    private List<ImgListDTO> imgList = new ArrayList<>();

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public List<ImgListDTO> getImgList() {
        return imgList;
    }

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
