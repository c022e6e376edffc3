/*
 * Body of a config request, with the application, device and user parts of an ad request but no
 * request id or code seat.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 配置请求体
 */
public class ConfigRequestBody {
    public String applicationId;
    public boolean testRequest;
    public ApplicationDTO application;
    public DeviceDTO device;
    public UserDTO user;
}
