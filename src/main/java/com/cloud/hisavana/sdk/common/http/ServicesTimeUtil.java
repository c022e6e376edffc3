/*
 * Records the local clock time whenever a non-null ad response is saved.
 */
package com.cloud.hisavana.sdk.common.http;

import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;

/**
 * 记录最近一次广告服务器响应的本地时间
 */
public class ServicesTimeUtil {
    /**
     * volatile, so a write made on one thread is visible to other threads.
     */
    private static volatile long lastResponseTime;

    public static void saveServicesTime(AdResponseBody response) {
        if (response != null) {
            lastResponseTime = System.currentTimeMillis();
        }
    }
}
