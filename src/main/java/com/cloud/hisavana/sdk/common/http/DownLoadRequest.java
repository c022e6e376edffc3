package com.cloud.hisavana.sdk.common.http;

import android.util.Base64;

import com.cloud.hisavana.sdk.common.AdLogger;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.sdk.commonutil.util.Preconditions;
import com.cloud.sdk.commonutil.util.WorkThread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告图片下载（http(s) 或 data: URI），下载结果按 url 缓存在内存中
 */
public class DownLoadRequest {
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    /**
     * 已下载的图片，未下载时为 null
     */
    public static byte[] getCachedImage(String url) {
        return url == null ? null : IMAGES.get(url);
    }

    public static void downloadImage(final String url, final AdsDTO adItem, final int type, final DrawableResponseListener listener) {
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    bytes = IMAGES.containsKey(url) ? IMAGES.get(url) : fetch(url);
                } catch (Exception e) {
                    AdLogger.getInstance().e("ssp_img", "download image failed " + url + " " + e);
                }
                final byte[] result = bytes;
                if (result != null) {
                    IMAGES.put(url, result);
                }
                Preconditions.runOnMainThread(new Preconditions.Callback() {
                    @Override
                    public void onRun() {
                        if (listener == null) {
                            return;
                        }
                        if (result == null) {
                            listener.onRequestError(new TaErrorCode(com.cloud.tornetra.sdk.common.constant.Constants.DOWNLOAD_IMG_ERROR_CATCH_CODE, "download image failed"));
                        } else {
                            listener.onRequestSuccess(1, new AdImage(url, result));
                        }
                    }
                });
            }
        });
    }

    private static byte[] fetch(String url) throws Exception {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("data:")) {
            int comma = url.indexOf(',');
            return comma < 0 ? null : Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
        }
        try (Response response = ADOkHttpClient.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        }
    }
}
