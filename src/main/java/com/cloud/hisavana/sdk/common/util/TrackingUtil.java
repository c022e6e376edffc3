/*
 * Generates tracking identifiers: a request id from DeviceUtil, and a trigger id built from a
 * process-wide counter, the current time and a random number.
 */
package com.cloud.hisavana.sdk.common.util;

import com.cloud.sdk.commonutil.util.DeviceUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class TrackingUtil {
    /**
     * Counter shared by all threads; incrementAndGet gives each call in this process a distinct
     * value, starting at 1.
     */
    private static final AtomicInteger atomicInteger = new AtomicInteger();

    public static String getRequestId() {
        return DeviceUtil.getUUID();
    }

    public static String getTriggerId() {
        String count = String.valueOf(atomicInteger.incrementAndGet());
        double random = Math.random();
        random *= 9.0D;
        // Math.random() lies in [0,1), so (random * 9 + 1) lies in [1,10) and randomPart is six
        // digits from 100000 to 999999. For example, 0.5 gives 5.5 * 100000 = 550000.
        int randomPart = (int) ((random + 1.0D) * 100000);
        String randomText = String.valueOf(randomPart);
        String time = String.valueOf(System.currentTimeMillis());
        // The parts are joined with no separator: the counter, then the millisecond time, then the
        // six random digits.
        return count + time + randomText;
    }
}
