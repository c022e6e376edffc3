/*
 * Floors epoch-millisecond timestamps to the start of their hour or day in the device's default
 * time zone.
 */
package com.cloud.hisavana.sdk.common.util;

import java.util.TimeZone;

public class TimeUtil {
    /**
     * 小时
     * @return 返回时间戳所在的时间--小时的0分0秒
     */
    public static long getZeroClockForHour(long time) {
        TimeZone timeZone = TimeZone.getDefault();
        // Shifts by the zone's raw offset, takes the remainder within the hour, and subtracts it.
        // Example: time 10,000,000 in UTC+8 (raw offset 28,800,000) gives 38,800,000 % 3,600,000 =
        // 2,800,000, so the result is 7,200,000, which is 10:00 local. The raw offset excludes
        // daylight saving.
        return time - ((time + timeZone.getRawOffset()) % (60 * 60 * 1000));
    }
    /**
     * @return 返回时间戳所在的时间--天的0点
     */
    public static long getZeroClockTimestamp(long time) {
        TimeZone timeZone = TimeZone.getDefault();
        // Same arithmetic with an 86,400,000 ms period, which gives local midnight under the raw
        // offset.
        return time - ((time + timeZone.getRawOffset()) % (60 * 60 * 1000 * 24));
    }
}
