/*
 * Loads ad image bytes from a disk cache or, when they are absent, downloads them over OkHttp or
 * decodes a data: URI, then stores them in the cache and reports to a DrawableResponseListener.
 * getDiskCache picks the normal or the offline cache. getCachedImage checks the normal cache first
 * and then the offline one. downloadImage does the lookup, fetch and cache write on WorkThread and
 * hands the outcome to Preconditions.runOnMainThread, where the listener gets either the bytes or
 * an error. readFile turns read failures into null and downloadImage catches what fetch throws, so
 * every failed load ends as a null result.
 */
package com.cloud.hisavana.sdk.common.http;

import android.util.Base64;

import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.net.constants.HttpCode;
import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.hisavana.net.disklrucache.impl.DiskCacheProvider;
import com.cloud.hisavana.net.disklrucache.impl.IDiskCache;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.WorkThread;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告图片下载（http(s) 或 data: URI），下载结果存入磁盘缓存（离线广告存入离线缓存），已缓存的不再下载
 */
public class DownLoadRequest {
    /**
     * One provider is shared by all calls; getDiskCache asks it for a cache whose size depends on
     * the offline flag.
     */
    private static final IDiskCache.Provider DISK_CACHE = new DiskCacheProvider();

    /**
     * offline=true selects DEFAULT_OFFLINE_CACHE_SIZE and otherwise DEFAULT_DISK_CACHE_SIZE; the
     * flag itself is also passed to the provider.
     */
    private static IDiskCache getDiskCache(boolean offline) {
        return DISK_CACHE.getDiskCache(offline ? IDiskCache.Factory.DEFAULT_OFFLINE_CACHE_SIZE
                : IDiskCache.Factory.DEFAULT_DISK_CACHE_SIZE, offline);
    }

    /**
     * 已下载的图片，未下载时为 null
     */
    public static byte[] getCachedImage(String url) {
        if (url == null) {
            return null;
        }
        // The normal cache is read first. The offline cache is tried only when that gives no
        // bytes, so an image held in both comes from the normal cache.
        byte[] bytes = readFile(getCachedFile(url, false));
        return bytes != null ? bytes : readFile(getCachedFile(url, true));
    }

    /**
     * 磁盘缓存（离线广告为离线缓存）中的物料文件，未缓存时为 null
     */
    public static File getCachedFile(String url, boolean offline) {
        // Returns whatever the cache holds for the URL key and never downloads.
        return getDiskCache(offline).get(new ImageCacheURL(url));
    }

    public static void downloadImage(final String url, final AdsDTO adItem, final int type, final DrawableResponseListener listener) {
        final RequestParams params = new RequestParams();
        // Offline ads read and write the offline cache; a null adItem counts as online.
        params.setSwitchOffLineCache(adItem != null && adItem.isOfflineAd());
        // fetch copies this header onto the HTTP request.
        params.putHeads("isDownload", "true");
        // Disk and network work runs on WorkThread, so this method returns at once.
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IDiskCache diskCache = getDiskCache(params.isSwitchOffLineCache());
                ImageCacheURL key = new ImageCacheURL(url);
                byte[] bytes = readFile(diskCache.get(key));
                // The code stays HTTP_IMAGE_CACHE on a cache hit and becomes HTTP_OK once a
                // download is tried, which lets a listener tell a cache hit from a fresh download.
                int code = HttpCode.HTTP_IMAGE_CACHE;
                if (bytes == null) {
                    code = HttpURLConnection.HTTP_OK;
                    try {
                        // Anything fetch throws, such as a network error or bad Base64, is logged
                        // and leaves bytes null, which becomes an error callback.
                        bytes = fetch(url, params);
                    } catch (Exception e) {
                        AdLogger.getInstance().e("ssp_img", "download image failed " + url + " " + e);
                    }
                    // A failed cache write is only logged; the downloaded bytes are still
                    // delivered.
                    if (bytes != null && diskCache.put(key, bytes) == null) {
                        AdLogger.getInstance().e("ssp_img", "cache image failed " + HttpCode.ERROR_CACHE_FILE_TO_DISK + " " + url);
                    }
                }
                // Final copies, so the main-thread callback can capture them.
                final byte[] result = bytes;
                final int resultCode = code;
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        // With a null listener the download and cache write still happen; only the
                        // callback is skipped.
                        if (listener == null) {
                            return;
                        }
                        if (result == null) {
                            listener.onRequestError(new TaErrorCode(com.cloud.tornetra.sdk.common.constant.Constants.DOWNLOAD_IMG_ERROR_CATCH_CODE, "download image failed"));
                        } else {
                            listener.onRequestSuccess(resultCode, new AdImage(url, result));
                        }
                    }
                });
            }
        });
    }

    /**
     * A null file means the image is not cached. A read error is logged and also gives null, so an
     * unreadable entry behaves like a miss.
     */
    private static byte[] readFile(File file) {
        try {
            return file == null ? null : Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            AdLogger.getInstance().e("ssp_img", "read cached image failed " + HttpCode.FROM_DISK_FAIL + " " + e);
            return null;
        }
    }

    private static byte[] fetch(String url, RequestParams params) throws Exception {
        // A null or empty URL gives null, which downloadImage reports as an error.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // data: URIs are decoded locally instead of fetched. Everything after the first comma goes
        // to the Base64 decoder, e.g. "data:image/png;base64,<payload>" passes "<payload>". A URI
        // with no comma gives null.
        if (url.startsWith("data:")) {
            int comma = url.indexOf(',');
            return comma < 0 ? null : Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
        }
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> head : params.getHttpHeaders().entrySet()) {
            request.header(head.getKey(), head.getValue());
        }
        // try-with-resources closes the response on every path. A non-2xx status or a missing body
        // gives null, and exceptions from execute() propagate to downloadImage.
        try (Response response = ADOkHttpClient.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        }
    }
}
