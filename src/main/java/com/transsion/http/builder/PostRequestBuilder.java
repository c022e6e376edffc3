package com.transsion.http.builder;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.ContentType;
import com.transsion.http.ssl.HttpMethod;
import com.transsion.http.ssl.PostRequest;

/**
 * Builds a POST from the shared settings alone; it sends an empty body.
 */
public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {

    @Override
    public RequestCall build() {
        return new PostRequest(url, tag, HttpMethod.POST, headers, null, debug, connectTimeout,
                readTimeout, keepAlive, ContentType.FILE, socketFactory, hostnameVerifier).toCall();
    }
}
