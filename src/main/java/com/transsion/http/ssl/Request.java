/*
 * Holds the settings for one HTTP call, built through Builder. build rejects a null URL and fills
 * in a default socket factory and hostname verifier when none is set. Every field is fixed except
 * the URL, which HttpConnection rewrites when it follows a redirect. The tag falls back to the
 * Request itself, and cacheEnabled is the OR of the builder's cacheEnabled and retry flags.
 */
package com.transsion.http.ssl;

import android.content.Context;

import com.transsion.http.log.Console;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class Request {

    private final int connectTimeout;
    private final String body;
    private final MediaType mediaType;
    private final HttpMethod method;
    private final String cacheKey;
    private final int readTimeout;
    private final boolean keepAlive;
    private final SSLSocketFactory socketFactory;
    private final Object tag;
    private final boolean cacheEnabled;
    private final Map<String, String> headers;
    private final Context context;
    private final HostnameVerifier hostnameVerifier;

    /**
     * Not final so setUrl can replace it during redirects.
     */
    private String url;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getBody() {
        return body;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Package-private: only classes in this package, such as HttpConnection, can change the URL.
     */
    void setUrl(String url) {
        this.url = url;
    }

    /**
     * Public, so calling it directly instead of build() skips the null URL check and the default
     * socket factory and verifier.
     */
    public Request(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;

        url = builder.url;
        body = builder.body;

        // With no tag set, the Request itself is the tag, so getTag never returns null.
        tag = (builder.tag != null ? builder.tag : this);

        method = builder.method;
        headers = builder.headers;
        // the httpCache flag arrives as retry
        cacheEnabled = builder.cacheEnabled || builder.retry;
        context = builder.context;
        cacheKey = builder.cacheKey;
        mediaType = builder.mediaType;
        keepAlive = builder.keepAlive;
        socketFactory = builder.socketFactory;
        hostnameVerifier = builder.hostnameVerifier;
    }

    /**
     * Mutable and chainable; BaseRequest keeps one Builder per request object, so values set by
     * one createRequest call stay for the next build.
     */
    public static final class Builder {
        private int connectTimeout;
        private int readTimeout;

        private String url;
        private String body;

        private boolean cacheEnabled;
        /**
         * Read only by the Request constructor, and only to turn caching on.
         */
        private boolean retry;
        private Object tag;

        private HttpMethod method;

        private Map<String, String> headers;
        private Context context;

        private String cacheKey;

        private MediaType mediaType;
        private SSLSocketFactory socketFactory;
        private boolean keepAlive;

        private HostnameVerifier hostnameVerifier;
        private boolean loggingEnabled;

        public Builder() {
            // loggingEnabled is still false here, so every new Builder switches shared Console
            // logging off until setLoggingEnabled is called.
            Console.log.setLoggingEnabled(loggingEnabled);
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            // Console is updated at once, not at build, and the last call on any Builder wins.
            Console.log.setLoggingEnabled(loggingEnabled);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setSocketFactory(SSLSocketFactory socketFactory) {
            this.socketFactory = socketFactory;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * The URL check comes first, so a missing URL throws before any default is created.
         */
        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }

            if (socketFactory == null) {
                // The default is stored in this builder's field, so later builds reuse it; it can
                // still be null if the TLS setup failed.
                socketFactory = new DefaultSocketFactoryProvider().getSocketFactory();
            }

            if (hostnameVerifier == null) {
                // Each build makes a new provider, but its static field means the same verifier
                // instance comes back.
                hostnameVerifier = new DefaultHostnameVerifierProvider().getHostnameVerifier();
            }
            return new Request(this);
        }

    }


}
