/*
 * Holds the data section of an ad response: code-seat-level settings plus the list of ads. The
 * seat-level fields scales, testResponse, abTest, extInfo and adSeatType share names with setters
 * on AdsDTO, which lets them be copied onto each ad.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 广告响应 data 部分
 */
public class DataDTO {
    private String codeSeatId;
    private int codeSeatType;
    private String adSeatType;
    private java.util.List<String> scales;
    private boolean trackingUrlBool;
    private boolean testResponse;
    private String abTest;
    private String extInfo;
    private java.util.List<AdsDTO> ads;

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public int getCodeSeatType() {
        return codeSeatType;
    }

    public String getAdSeatType() {
        return adSeatType;
    }

    public java.util.List<String> getScales() {
        return scales;
    }

    public boolean getTrackingUrlBool() {
        return trackingUrlBool;
    }

    public boolean getTestResponse() {
        return testResponse;
    }

    public String getAbTest() {
        return abTest;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public java.util.List<AdsDTO> getAds() {
        return ads;
    }
}
