/*
 * Sends a caller-supplied string as a POST body marked ContentType.FILE through a PostRequest,
 * along with the shared settings.
 */
package com.transsion.http.builder;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.ContentType;
import com.transsion.http.ssl.HttpMethod;
import com.transsion.http.ssl.PostRequest;

public class PostFileBuilder extends RequestBuilder<PostFileBuilder> {

    /**
     * Stays null when content is never called, and is passed to PostRequest unchanged.
     */
    protected String content;

    public PostFileBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostRequest(url, tag, HttpMethod.POST, headers, content, debug, connectTimeout,
                readTimeout, keepAlive, ContentType.FILE, socketFactory, hostnameVerifier).toCall();
    }
}
