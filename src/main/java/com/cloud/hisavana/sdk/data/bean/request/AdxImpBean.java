/*
 * Mutable holder for one ad request's parameters, filled through public fields.
 */
package com.cloud.hisavana.sdk.data.bean.request;

import java.util.Map;

/**
 * 一次广告请求的参数
 */
public class AdxImpBean {
    public String pmid;
    public int adt;
    public int mAdCount;
    public String requestId;
    public int requestType;
    public String triggerId;
    public long requestTs;
    public String gameName;
    public String gameScene;
    public Map<String, Object> extInfo;
    public boolean supportEw;
    public boolean offlineAd;
    public int isTimeOut;

    @Override
    public String toString() {
        // Prints only pmid, adt, requestId and triggerId; the other fields are left out.
        return "AdxImpBean{pmid=" + pmid + ", adt=" + adt + ", requestId=" + requestId + ", triggerId=" + triggerId + "}";
    }
}
