/*
 * Static entry point for the HTTP library: each request method returns a fresh builder, and the
 * cache settings are process-wide static fields. RequestCall.getDiskCache reads imageCacheSize and
 * imageCacheTime whenever it builds a disk cache, so changes only affect caches built afterwards.
 * Cache clearing and size queries pass straight to FileUtil.
 */
package com.transsion.http;

import android.content.Context;

import com.transsion.http.builder.DownloadRequestBuilder;
import com.transsion.http.builder.GetRequestBuilder;
import com.transsion.http.builder.ImageRequestBuilder;
import com.transsion.http.builder.PostFileBuilder;
import com.transsion.http.builder.PostJsonBuilder;
import com.transsion.http.builder.PostRequestBuilder;
import com.transsion.http.util.FileUtil;

/**
 * 网络请求框架实现
 */

public class HttpClient {

    /**
     * Volatile so the double-checked lazy init in getClient never publishes a half-built instance.
     */
    private volatile static HttpClient instance;

    /**
     * Hours; at or below zero RequestCall falls back to 10 days.
     */
    public static int imageCacheTime;
    /**
     * Megabytes; at or below zero RequestCall falls back to 100 MB.
     */
    public static int imageCacheSize;

    private HttpClient() {
    }

    /**
     * Returns one shared instance; the class has no instance state, so all real work goes through
     * the static methods.
     */
    public static HttpClient getClient() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    public static PostRequestBuilder post() {
        return new PostRequestBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /**
     * The context is handed to the builder.
     */
    public static ImageRequestBuilder image(Context context) {
        return new ImageRequestBuilder(context);
    }

    public static void setImageCacheTime(int imageCacheTime) {
        HttpClient.imageCacheTime = imageCacheTime;
    }

    public static void setImageCacheSize(int imageCacheSize) {
        HttpClient.imageCacheSize = imageCacheSize;
    }

    public static void clearCache(Context context) {
        FileUtil.clearCache(context);
    }

    /**
     * The returned size text comes from FileUtil.getDiskCacheSize.
     */
    public static String getCacheSize(Context context) {
        return FileUtil.getDiskCacheSize(context);
    }

    /**
     * Each call returns a new builder bound to the given context.
     */
    public static DownloadRequestBuilder download(Context context) {
        return new DownloadRequestBuilder(context);
    }

}
