/*
 * Ad list request body: the shared device fields plus limit, which starts at 100; toString prints
 * only appKey and mcc.
 */
package com.transsion.gamead.bean;

// 广告列表的请求体
public class AdListRequest extends BaseRequestBody {

    public int limit = 100; // 当前希望拉取的请求数量

    public AdListRequest(String appKey) {
        super(appKey);
    }

    @Override
    public String toString() {
        return "AdListRequest{" +
                "appKey='" + appKey + '\'' +
                ", mcc='" + mcc + '\'' +
                '}';
    }
}
