/*
 * Ad request body built from application, device, user and code-seat parts plus request flags.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 广告请求体
 */
public class AdxRequestBody {
    public String requestId;
    public boolean testRequest;
    public String applicationId;
    public int apiType;
    public boolean defaultAd;
    public boolean offlineAd;
    public ApplicationDTO application;
    public DeviceDTO device;
    public UserDTO user;
    public CodeSeatDTO codeSeat;

    /**
     * 复制基础请求体（application、device 共用），新建 codeSeat 与 user
     */
    public static AdxRequestBody copy(AdxRequestBody base) {
        // application and device are the same objects as in base, so changing them also changes
        // base. codeSeat and user start empty. requestId, the flags and apiType keep their
        // defaults (null, false, 0) for the caller to set. A null base throws
        // NullPointerException.
        AdxRequestBody body = new AdxRequestBody();
        body.application = base.application;
        body.device = base.device;
        body.codeSeat = new CodeSeatDTO();
        body.user = new UserDTO();
        return body;
    }
}
