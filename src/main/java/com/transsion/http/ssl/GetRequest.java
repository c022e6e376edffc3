/*
 * Builds from the shared builder exactly as BaseRequest's constructor set it, adding nothing. The
 * method parameter passes through unchanged, so any HttpMethod is allowed.
 */
package com.transsion.http.ssl;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class GetRequest extends BaseRequest {

    public GetRequest(String url, Object tag, HttpMethod method, Map<String, String> headers, boolean debug, int connectTimeout, int readTimeout, boolean keepAlive, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        super(url, tag, method, headers, debug, connectTimeout, readTimeout, keepAlive, socketFactory, hostnameVerifier);
    }

    @Override
    protected Request createRequest() {
        return builder.build();
    }

}
