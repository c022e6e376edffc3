/*
 * Holds tracker settings read from JSON; the TserializedName annotations map the JSON names
 * report_type, report_time and version onto these fields.
 */
package com.transsion.push.bean;

import com.transsion.json.annotations.TserializedName;

public class TrackerConfig {
    @TserializedName(name = "report_type")
    public int reportType; // 上报类型
    @TserializedName(name = "report_time")
    public long reportTime; // 上报时间
    @TserializedName(name = "version")
    public int version; // 打点版本

    @Override
    public String toString() {
        return "TrackerConfig{" +
                "reportType=" + reportType +
                ", reportTime=" + reportTime +
                ", version=" + version +
                '}';
    }
}
