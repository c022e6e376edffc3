// Stand-in for the Unity Ads SDK (com.unity3d.ads, com.unity3d.services.banners): plain test ads, no network.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorCode;
    public String errorMessage;

    BannerErrorInfo(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
