package com.transsion.http;

import android.os.Handler;
import android.os.Looper;

import com.transsion.http.impl.IHttpCallback;
import com.transsion.http.log.Console;
import com.transsion.http.reader.DiskCache;
import com.transsion.http.ssl.HttpConnection;
import com.transsion.http.ssl.Request;
import com.transsion.http.util.IOUtil;

/**
 * Runs one call on the HTTP pool and hands the answer to the callback on the main thread. With
 * caching on, a good answer is stored in the disk cache, and a failed call is answered from it
 * when it holds the url.
 */
public class CallTask implements Runnable {

    private static final String TAG = "http";

    private final RequestCall call;
    private final IHttpCallback callback;

    public CallTask(RequestCall call, IHttpCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        Request request = call.getRequest();
        DiskCache cache = request.isCacheEnabled() ? call.getDiskCache() : null;
        // taken before a redirect replaces the url
        String key = request.getUrl();
        HttpConnection connection = call.getUriRequest();
        int code;
        byte[] body = null;
        Throwable error = null;
        try {
            connection.connect();
            code = connection.getResponseCode();
            body = IOUtil.readFully(connection.getInputStream());
        } catch (Throwable e) {
            code = connection.getResponseCode();
            error = e;
        } finally {
            connection.close();
        }
        boolean success = error == null && code >= 200 && code < 300;
        if (cache != null && success) {
            cache.put(key, body);
        } else if (cache != null) {
            byte[] cached = cache.get(key);
            if (cached != null) {
                Console.log.d(TAG, "answered from cache: " + key);
                success = true;
                code = 200;
                body = cached;
            }
        }
        if (!success) {
            Console.log.e(TAG, "request failed, code " + code + ", url " + key + ", " + error);
        }
        deliver(success, code, body, error);
    }

    private void deliver(final boolean success, final int code, final byte[] body, final Throwable error) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(code, body);
                } else {
                    callback.onFailure(code, body, error);
                }
            }
        });
    }
}
