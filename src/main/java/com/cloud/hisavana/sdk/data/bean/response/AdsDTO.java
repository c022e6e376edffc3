package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 一条广告
 */
public class AdsDTO {
    private Long id;
    private long adCreativeId;
    private String title;
    private String description;
    private String buttonText;
    private String adImgUrl;
    private String logoUrl;
    private String clickUrl;
    private int cacheTime;
    private int pullNewestLive;
    private String packageName;
    private String psPackageName;
    private String appInfo;
    private String showTrackingSecretKey;
    private double firstPrice;
    private double secondPrice;
    private boolean offlineAd;
    private String materialStyle;
    private long fill_ts;
    private String uuid;
    private int source;
    private String triggerId;
    private boolean testResponse;
    private String abTest;
    private String extInfo;
    private String adSeatType;
    private double auctionSecondPrice;
    private boolean optimizeTracking;
    private java.util.List<String> scales;
    private boolean imageIsDownload;
    private boolean interactiveAd;
    private com.cloud.hisavana.sdk.data.bean.request.AdxImpBean impBeanRequest;
    private com.cloud.hisavana.sdk.common.bean.PslinkInfo pslinkInfo;

    public Long getId() {
        return id;
    }

    public long getAdCreativeId() {
        return adCreativeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public int getPullNewestLive() {
        return pullNewestLive;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPsPackageName() {
        return psPackageName;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getShowTrackingSecretKey() {
        return showTrackingSecretKey;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public double getSecondPrice() {
        return secondPrice;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public long getFill_ts() {
        return fill_ts;
    }

    public void setFill_ts(long fill_ts) {
        this.fill_ts = fill_ts;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setTestResponse(boolean testResponse) {
        this.testResponse = testResponse;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setAdSeatType(String adSeatType) {
        this.adSeatType = adSeatType;
    }

    public void setAuctionSecondPrice(double auctionSecondPrice) {
        this.auctionSecondPrice = auctionSecondPrice;
    }

    public void setOptimizeTracking(boolean optimizeTracking) {
        this.optimizeTracking = optimizeTracking;
    }

    public void setScales(java.util.List<String> scales) {
        this.scales = scales;
    }

    public boolean getImageIsDownload() {
        return imageIsDownload;
    }

    public void setImageIsDownload(boolean imageIsDownload) {
        this.imageIsDownload = imageIsDownload;
    }

    public com.cloud.hisavana.sdk.data.bean.request.AdxImpBean getImpBeanRequest() {
        return impBeanRequest;
    }

    public void setImpBeanRequest(com.cloud.hisavana.sdk.data.bean.request.AdxImpBean impBeanRequest) {
        this.impBeanRequest = impBeanRequest;
    }

    public void setPslinkInfo(com.cloud.hisavana.sdk.common.bean.PslinkInfo pslinkInfo) {
        this.pslinkInfo = pslinkInfo;
    }

    /** 插屏、横幅广告标记为可交互 */
    public void setInteractiveAd() {
        this.interactiveAd = true;
    }
}
