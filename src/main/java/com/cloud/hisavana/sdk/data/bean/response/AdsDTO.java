/*
 * Holds one ad as delivered by the ad server and, for offline ads, as stored in the local
 * database: OfflineAdManager turns it into JSON for the adList table and back again, so the fields
 * here, including counters and paths set on the client, are stored with it. Server fields are read
 * through getters only, while the setters cover values filled in locally, such as the fill time,
 * the bound impression request, cache paths and the offline schedule. Display counting lives here
 * too, so the show limit travels with the stored ad.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 一条广告
 */
public class AdsDTO {
    /**
     * Boxed, so it can be null when absent; adCreativeId below is the primitive id that the
     * offline store uses, with the code seat, as its row key.
     */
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
    /**
     * Stored as the price column of the offline table, which orders a code seat's offline ads from
     * highest to lowest.
     */
    private double firstPrice;
    private double secondPrice;
    /**
     * Only ads with this flag set are saved by OfflineAdManager.saveOfflineAds; the rest are
     * skipped.
     */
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
    /**
     * Its pmid gives the code seat under which the offline store files this ad; when null, the ad
     * is filed under an empty code seat.
     */
    private com.cloud.hisavana.sdk.data.bean.request.AdxImpBean impBeanRequest;
    private com.cloud.hisavana.sdk.common.bean.PslinkInfo pslinkInfo;
    /* 离线广告：投放开始日期 yyyy-MM-dd，投放日（二进制位，首位为开始日），H5 页面或压缩包 */
    private String offlineAdStartDate;
    private Long offlineAdLaunchDate;
    private long offlineAdStartDateLong;
    private String offlineAdLaunchDateStr;
    private long offlineAdExpireTime;
    private String offlineH5Url;
    /**
     * When false, the downloaded offlineH5Url content is neither written to the offline zip folder
     * nor unpacked.
     */
    private boolean h5Zip;
    private String indexLocation;
    /* 离线广告已展示次数与展示上限（0 为不限） */
    private int displayTimes;
    private int maxDisplayTimes;
    /**
     * May be null; the store image is downloaded only when ext is present and its storeFlag is
     * above zero.
     */
    private AdsProtocolBean.Ext ext;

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

    public com.cloud.hisavana.sdk.common.bean.PslinkInfo getPslinkInfo() {
        return pslinkInfo;
    }

    /**
     * True whenever a PslinkInfo has been set, whatever its content.
     */
    public boolean getPslinkInfoStatus() {
        return pslinkInfo != null;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMaterialStyle() {
        return materialStyle;
    }

    public AdsProtocolBean.Ext getExt() {
        return ext;
    }

    public String getOfflineAdStartDate() {
        return offlineAdStartDate;
    }

    public Long getOfflineAdLaunchDate() {
        return offlineAdLaunchDate;
    }

    public long getOfflineAdStartDateLong() {
        return offlineAdStartDateLong;
    }

    public void setOfflineAdStartDateLong(long offlineAdStartDateLong) {
        this.offlineAdStartDateLong = offlineAdStartDateLong;
    }

    public String getOfflineAdLaunchDateStr() {
        return offlineAdLaunchDateStr;
    }

    public void setOfflineAdLaunchDateStr(String offlineAdLaunchDateStr) {
        this.offlineAdLaunchDateStr = offlineAdLaunchDateStr;
    }

    public long getOfflineAdExpireTime() {
        return offlineAdExpireTime;
    }

    public void setOfflineAdExpireTime(long offlineAdExpireTime) {
        this.offlineAdExpireTime = offlineAdExpireTime;
    }

    public String getOfflineH5Url() {
        return offlineH5Url;
    }

    public boolean isH5Zip() {
        return h5Zip;
    }

    public String getIndexLocation() {
        return indexLocation;
    }

    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }

    /**
     * Only changes the in-memory count; OfflineAdManager.onAdShown calls this and then re-saves
     * the ad so the new count reaches the database.
     */
    public void addDisplayTimes() {
        displayTimes++;
    }

    /**
     * A limit of zero or below means no limit. With maxDisplayTimes 3, counts 0 to 2 give false
     * and 3 or more give true.
     */
    public boolean isReachedDisplayTimes() {
        return maxDisplayTimes > 0 && displayTimes >= maxDisplayTimes;
    }

    /** 插屏、横幅广告标记为可交互 */
    public void setInteractiveAd() {
        // No setter takes false, so once marked the flag stays set on this object and in any JSON
        // saved from it afterwards.
        this.interactiveAd = true;
    }
}
