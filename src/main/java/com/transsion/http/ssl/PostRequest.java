/*
 * A BaseRequest that also carries a string body and its ContentType. The superclass takes the
 * connection settings, and createRequest adds the body and media type to the inherited builder.
 */
package com.transsion.http.ssl;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class PostRequest extends BaseRequest {

    private String content;
    private ContentType contentType;

    public PostRequest(String url, Object tag, HttpMethod method, Map<String, String> headers, String content, boolean debug, int connectTimeout, int readTimeout, boolean keepAlive, ContentType contentType, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        super(url, tag, method, headers, debug, connectTimeout, readTimeout, keepAlive, socketFactory, hostnameVerifier);
        this.content = content;
        this.contentType = contentType;
    }

    /**
     * A missing content is sent as an empty body, since HttpConnection writes a body for POST.
     */
    @Override
    protected Request createRequest() {
        // contentType must not be null, because its mediaType field is read directly. The constant
        // decides the header, e.g. JSON sends "application/json; charset=utf-8".
        return builder.setBody(content == null ? "" : content).setMediaType(contentType.mediaType).build();
    }

}
