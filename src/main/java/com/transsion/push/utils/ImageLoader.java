/*
 * Downloads images with the HTTP client and hands them to callbacks, either per URL or as a batch.
 * loadImages builds one ImageCollector per URL. All collectors share a single result map and a
 * counter that starts at the list size. Empty URLs are answered with null at once instead of being
 * requested. loadImage reports null when no context can be obtained. Otherwise it issues a cached
 * request whose result flows through ImageDownloadCallback.
 */
package com.transsion.push.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.transsion.core.CoreUtil;
import com.transsion.http.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageLoader {
    interface ImageCallback {
        void onImageLoaded(String url, Bitmap bitmap);
    }

    interface ImageBatchCallback {
        void onBatchLoaded(HashMap<String, Bitmap> images);
    }

    private static void loadImage(int type, String url, ImageCallback callback) {
        Context context;
        try {
            context = CoreUtil.getContext();
        } catch (Exception e) {
            if (callback != null) {
                callback.onImageLoaded(url, null);
            }
            return;
        }
        // Both timeouts are in milliseconds, so 10 * 1000 gives ten seconds each for connecting
        // and reading.
        HttpClient.image(context)
                .cache(true)
                .log(CoreUtil.isDebug())
                .connectTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .url(url)
                .build()
                .execute(new ImageDownloadCallback(url, callback,type));
    }

    public static void loadImages(int type,List<String> urls, ImageBatchCallback batchCallback) {
        final HashMap<String, Bitmap> resource = new HashMap<>();
        // With an empty list the loop never runs, so no collector is made and batchCallback is
        // never invoked from here.
        final AtomicInteger loadCount = new AtomicInteger(urls.size());
        for (String url : urls) {
            ImageCallback callback = new ImageCollector(resource, loadCount, batchCallback);
            if (!TextUtils.isEmpty(url)) {
                loadImage(type,url, callback);
            } else {
                callback.onImageLoaded(url, null);
            }
        }
    }

}
