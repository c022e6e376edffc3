/*
 * Base for the request kinds: the constructor stores the common settings and copies them into one
 * Request.Builder, and each subclass's createRequest adds its own fields and calls build.
 * getRequest calls createRequest anew on every call, so each call yields a fresh Request from the
 * same builder. toCall wraps this object in a RequestCall.
 */
package com.transsion.http.ssl;

import com.transsion.http.RequestCall;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BaseRequest {
    protected final String url;
    protected final Object tag;
    protected final HttpMethod method;
    protected final Map<String, String> headers;

    protected final boolean debug;
    protected int connectTimeout;
    protected int readTimeout;
    protected boolean keepAlive;
    protected SSLSocketFactory socketFactory;
    protected HostnameVerifier hostnameVerifier;

    /**
     * This initializer runs before the constructor body, so the Builder constructor's switch of
     * Console logging to off happens first, and setLoggingEnabled(debug) below then sets the final
     * state.
     */
    protected Request.Builder builder = new Request.Builder();

    public BaseRequest(String url, Object tag, HttpMethod method, Map<String, String> headers, boolean debug, int connectTimeout, int readTimeout, boolean keepAlive, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.url = url;
        this.tag = tag;
        this.method = method;
        this.headers = headers;
        this.debug = debug;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.keepAlive = keepAlive;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;

        builder.setUrl(url)
                .setTag(tag)
                .setMethod(method)
                .setHeaders(headers)
                .setLoggingEnabled(debug)
                .setConnectTimeout(this.connectTimeout)
                .setReadTimeout(this.readTimeout)
                .setRetry(keepAlive)
                .setSocketFactory(this.socketFactory)
                .setHostnameVerifier(this.hostnameVerifier);
    }

    abstract protected Request createRequest();

    public RequestCall toCall() {
        return new RequestCall(this);
    }

    public Request getRequest() {
        return createRequest();
    }
}
