/*
 * Request body for the activity list: the shared device fields plus a position_type string, with a
 * toString that prints every inherited field except oneid.
 */
package com.transsion.gamead.bean;

// 活动列表请求的 Json Body
public class ActListRequestBody extends BaseRequestBody {

    public final String position_type;

    public ActListRequestBody(String appKey, String position_type) {
        super(appKey);
        this.position_type = position_type;
    }

    @Override
    public String toString() {
        return "ActListRequestBody{" +
                "position_type='" + position_type + '\'' +
                ", appKey='" + appKey + '\'' +
                ", mcc='" + mcc + '\'' +
                ", brands='" + brands + '\'' +
                ", system_versions='" + system_versions + '\'' +
                ", resolutions='" + resolutions + '\'' +
                ", nets='" + nets + '\'' +
                ", mems='" + mems + '\'' +
                ", gaid='" + gaid + '\'' +
                '}';
    }
}
