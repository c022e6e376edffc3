/*
 * Holds the connection settings shared by every concrete builder and exposes fluent setters that
 * return the subclass type T, so chained calls keep subclass methods available. Subclasses read
 * these protected fields in build to construct their request and turn it into a RequestCall.
 */
package com.transsion.http.builder;

import com.transsion.http.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;

    protected Object tag;

    protected Map<String, String> headers;

    protected boolean debug;

    protected int connectTimeout;

    protected int readTimeout;

    protected boolean keepAlive;

    protected SSLSocketFactory socketFactory;

    protected HostnameVerifier hostnameVerifier;

    protected int id;

    /**
     * Defaults are an empty insertion-ordered header map, logging on, 10000 ms connect and read
     * timeouts, and keepAlive off.
     */
    public RequestBuilder() {
        headers = new LinkedHashMap<>();
        debug = true;
        connectTimeout = 10000;
        readTimeout = 10000;
        keepAlive = false;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T log(boolean debug) {
        this.debug = debug;
        return (T) this;
    }

    /**
     * Stores the flag in keepAlive, the value later passed to requests as their keepAlive
     * argument.
     */
    public T httpCache(boolean cache) {
        this.keepAlive = cache;
        return (T) this;
    }

    public T connectTimeout(int millis) {
        this.connectTimeout = millis;
        return (T) this;
    }

    public T readTimeout(int millis) {
        this.readTimeout = millis;
        return (T) this;
    }

    public T sslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.socketFactory = sslSocketFactory;
        return (T) this;
    }

    public T hostNameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return (T) this;
    }

    /**
     * Merges into the existing map, so earlier addHeader entries survive and keys that repeat take
     * the new value; the else branch adopts the caller's map itself.
     */
    public T headers(Map<String, String> headers) {
        if (this.headers != null) {
            this.headers.putAll(headers);
        } else {
            this.headers = headers;
        }
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public abstract RequestCall build();

    public T id(int id) {
        this.id = id;
        return (T) this;
    }
}
