/*
 * Holds one shared OkHttpClient with 20-second connect, read and write timeouts, a 10 MB disk
 * cache and a network-monitor event listener on every call. The nested holder class builds the
 * instance the first time getInstance runs, and getOkHttpClient hands that client to other classes
 * in this package. If building fails, the error is logged and the field keeps whatever was
 * assigned before the failure.
 */
package com.cloud.hisavana.sdk.common.http;

import android.util.Log;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.transsion.core.CoreUtil;
import com.velrenix.networkmonitor.MonitorEventListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ADOkHttpClient {
    private OkHttpClient okHttpClient;
    private final int OK_HTTP_TIMEOUT = 20;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may store on disk.
     */
    private final long CACHE_MAX_SIZE = 10 * 1024 * 1024;

    public static synchronized ADOkHttpClient getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so the constructor
     * runs once at that point.
     */
    private static class SingletonInstance {
        private static final ADOkHttpClient INSTANCE = new ADOkHttpClient();
    }

    private ADOkHttpClient() {
        try {
            okHttpClient = (OkHttpClient) Class.forName("okhttp3.OkHttpClient").getDeclaredConstructor().newInstance();
            // newBuilder starts from the client made by reflection, and build returns a new
            // configured client that replaces it in the field.
            okHttpClient = okHttpClient.newBuilder().connectTimeout(OK_HTTP_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(OK_HTTP_TIMEOUT, TimeUnit.SECONDS)
                    .cache(new Cache(CoreUtil.getContext().getExternalCacheDir() != null ? CoreUtil.getContext().getExternalCacheDir() : CoreUtil.getContext().getCacheDir(), CACHE_MAX_SIZE))
                    .writeTimeout(OK_HTTP_TIMEOUT, TimeUnit.SECONDS)
                    // 每个请求的耗时与失败由网络监控记录
                    .eventListenerFactory(call -> new MonitorEventListener(null, 0, AdManager.isTestRequest()))
                    .build();
        } catch (Exception e) {
            // If reflection fails, okHttpClient stays null. If only the builder step fails, it
            // keeps the unconfigured default client.
            AdLogger.getInstance().e("ssp_img", "ADOkHttpClient --> 反射创建OkHttpClient 失败 --> " + Log.getStackTraceString(e));
        }

    }

    /**
     * Can return null when construction failed, so callers must check.
     */
    protected OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
