/*
 * Generates identifiers: request ids come from DeviceUtil.getUUID, and trigger ids join a
 * process-wide atomic counter, the clock and a random number.
 */
package com.tornetra.common.tracking;

import com.cloud.sdk.commonutil.util.DeviceUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 埋点工具类
 */
public class TrackingUtil {

    private static AtomicInteger atomicInteger = new AtomicInteger();

    /**
     * 请求id, UUID
     */
    public static String getRequestId() {
        return DeviceUtil.getUUID();
    }

    /**
     * Trigger_id, 自增id+时间戳+随机数
     * 一个触发对应一个Trigger_id
     */
    public static String getTriggerId() {
        String autoId = String.valueOf(atomicInteger.incrementAndGet());
        // Math.random() lies in [0, 1), so this is always a six-digit number from 100000 to
        // 999999; 0.5 gives 550000.
        String randomId = String.valueOf((int) (100000 * (1 + 9 * Math.random())));
        long timeStamp = System.currentTimeMillis();
        return autoId + timeStamp + randomId;
    }
}
