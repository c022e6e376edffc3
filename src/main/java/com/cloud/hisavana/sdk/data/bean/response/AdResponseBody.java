/*
 * Ad response with a status code, a message and a data payload, read through getters only.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * 广告响应
 */
public class AdResponseBody {
    private int code;
    private String message;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    @Override
    public String toString() {
        // Logs how many ads came back rather than their content; missing data or a missing ad list
        // counts as 0.
        return "AdResponseBody{code=" + code + ", message=" + message + ", ads=" + (data == null || data.getAds() == null ? 0 : data.getAds().size()) + "}";
    }
}
