/*
 * Ad item mapped from JSON, where the JSON key packageName fills pkg. The transient cached and
 * imageFile fields hold local download state and are skipped by Gson and Java serialization.
 */
package com.transsion.gamead.bean;

import com.google.gson.annotations.SerializedName;

import java.io.File;

// 广告信息
public class AdInfo {

    public String id;           // 代表广告的唯一标识 id
    public int adType;          // 广告类型
    /**
     * Starts at 2 and keeps that value unless something assigns screen.
     */
    public int screen = 2;      // 是竖屏还是横屏
    public String downUrl;
    public String downUrlBackup;
    public String imageUrl;
    public String adIcon;
    @SerializedName("packageName")
    public String pkg;
    public boolean expired = false;     // 是否过期了
    public boolean showed = false;      // 是否显示过了
    public transient boolean cached = false;   // 是否下载缓存了
    public transient File imageFile;   // 展示的文件

    /**
     * Copies only id, both download URLs, imageUrl, adIcon and pkg from adInfo. adType, screen,
     * expired, showed, cached and imageFile keep their current values. It overloads rather than
     * overrides Object.clone, and a null argument throws NullPointerException.
     */
    public void clone(AdInfo adInfo) {
        this.id = adInfo.id;
        this.downUrl = adInfo.downUrl;
        this.downUrlBackup = adInfo.downUrlBackup;
        this.imageUrl = adInfo.imageUrl;
        this.adIcon = adInfo.adIcon;
        this.pkg = adInfo.pkg;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "id='" + id + '\'' +
                ", adType='" + adType + '\'' +
                ", screen='" + screen + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", downUrlBackup='" + downUrlBackup + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", adIcon='" + adIcon + '\'' +
                ", pkg='" + pkg + '\'' +
                ", expired=" + expired +
                ", showed=" + showed +
                ", cached=" + cached +
                ", imageFile=" + imageFile +
                '}';
    }
}
