/*
 * Request for a file target: it rejects an empty path or a directory, then builds with the
 * context, the path as cache key and the resumable flag as keepAlive.
 */
package com.transsion.http.ssl;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class FileRequest extends BaseRequest {

    private Context context;
    private String filePath;
    private boolean resumable;

    public FileRequest(Context context, String filePath, boolean resumable, String url, Object tag, HttpMethod method, Map<String, String> headers, boolean debug, int connectTimeout, int readTimeout, boolean keepAlive, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        super(url, tag, method, headers, debug, connectTimeout, readTimeout, keepAlive, socketFactory, hostnameVerifier);
        this.filePath = filePath;
        this.context = context;
        this.resumable = resumable;

        // The checks run after the super constructor, so the builder is already filled when one
        // throws.
        if (TextUtils.isEmpty(filePath))
            throw new IllegalArgumentException("the filepath can not be null !");
        File file = new File(filePath);
        // isDirectory is false for a path that does not exist yet, so a new file path passes.
        if (file.isDirectory())
            throw new IllegalArgumentException("the filepath can not be directory !");

    }

    @Override
    protected Request createRequest() {
        return builder.setContext(context).setCacheKey(filePath).setKeepAlive(resumable).build();
    }

}
