/*
 * Collects a target file path, a resume flag and an Android Context on top of the shared builder
 * settings, then hands all of them to a FileRequest that downloads with GET.
 */
package com.transsion.http.builder;

import android.content.Context;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.FileRequest;
import com.transsion.http.ssl.HttpMethod;

public class DownloadRequestBuilder extends RequestBuilder<DownloadRequestBuilder> {

    private String filePath;

    private Context context;

    /**
     * Resuming is on unless resume(false) is called before build.
     */
    private boolean resume = true;

    public DownloadRequestBuilder(Context context) {
        this.context = context;
    }

    public DownloadRequestBuilder pathname(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadRequestBuilder resume(boolean resume) {
        this.resume = resume;
        return this;
    }

    @Override
    public RequestCall build() {
        return new FileRequest(context, filePath, resume, url, tag, HttpMethod.GET, headers, debug, connectTimeout, readTimeout,
                keepAlive, socketFactory, hostnameVerifier).toCall();
    }
}
