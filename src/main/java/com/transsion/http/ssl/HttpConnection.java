/*
 * Runs one HTTP(S) exchange for a Request over HttpURLConnection. connect opens the connection,
 * applies timeouts, TLS settings and headers, writes the body for POST, PUT, PATCH and DELETE,
 * records the status and follows redirects by reconnecting. getInputStream, getContentLength and
 * getResponseCode then read the result, and close releases it. connect must run first: until it
 * opens a connection, getResponseCode returns 404 and no stream is opened.
 */
package com.transsion.http.ssl;

import android.text.TextUtils;

import com.transsion.http.UrlKey;
import com.transsion.http.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnection implements Cloneable {

    protected final Request request;
    private HttpURLConnection connection = null;
    private InputStream inputStream = null;
    private int responseCode = 480;
    /**
     * Never reset, so the redirect cap counts hops over this object's whole lifetime, across
     * repeated connect calls.
     */
    private int redirects;

    public HttpConnection(Request request) {
        this.request = request;
    }

    /**
     * The connection field is kept, so getResponseCode still returns the stored status after
     * close.
     */
    public void close() {
        if (inputStream != null) {
            IOUtil.closeQuietly(inputStream);
            inputStream = null;
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    public long getContentLength() {
        if (connection != null) {
            long l = 0;
            try {
                l = connection.getContentLength();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A header of -1 (unknown) or 0 falls through to the stream; 1024 is returned as is.
            if (l >= 1)
                return l;

            try {
                // available() counts bytes readable without blocking, which can be less than the
                // full body.
                l = getInputStream().available();
            } catch (Throwable e) {
                // keep the length read from the header
            }
            return l;
        }
        // With no connection, getInputStream returns the unset stream, the call throws and 0 is
        // returned.
        try {
            return getInputStream().available();
        } catch (Throwable e) {
            // length unknown
        }
        return 0;
    }

    public InputStream getInputStream() throws IOException {
        // Opened once and cached; a status of 400 or more reads the error stream, which can be
        // null when there is no error body.
        if (connection != null && inputStream == null) {
            inputStream = connection.getResponseCode() >= 400 ? connection.getErrorStream()
                    : connection.getInputStream();
        }
        return inputStream;
    }

    public Request getRequest() {
        return request;
    }

    public int getResponseCode() {
        if (connection != null)
            return responseCode;
        return 404;
    }

    public void connect() throws IOException {
        UrlKey key = new UrlKey(request.getUrl());
        URL url = key.toUrl();
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier(request.getHostnameVerifier());
        }

        HttpMethod method = request.getMethod();
        connection.setRequestMethod(method.toString());

        if (request.getHeaders() != null) {
            for (String k : request.getHeaders().keySet()) {
                connection.setRequestProperty(k, request.getHeaders().get(k));
            }
        }

        // Only these four methods send a body; every other method goes straight to reading the
        // status.
        boolean doOutput = method == HttpMethod.POST || method == HttpMethod.PUT
                || method == HttpMethod.PATCH || method == HttpMethod.DELETE;
        if (doOutput) {
            connection.setRequestProperty("connection" , "Keep-Alive");
            connection.setRequestProperty("charset" , "utf-8");
            connection.setRequestProperty("Content-Type", request.getMediaType().toString());
            // The length comes from the same default-charset getBytes() call that is written
            // below, so Content-Length matches the bytes sent.
            long length = request.getBody().getBytes().length;
            if (length < 0) {
                connection.setChunkedStreamingMode(256 * 1024);
            } else if (length < Integer.MAX_VALUE) {
                connection.setFixedLengthStreamingMode((int) length);
            } else {
                connection.setFixedLengthStreamingMode(length);
            }
            connection.setRequestProperty("Content-Length", String.valueOf(length));
            connection.setDoOutput(true);
            OutputStream outStream = connection.getOutputStream();
            responseCode = 481; // body is being written
            outStream.write(request.getBody().getBytes());
            outStream.flush();
            outStream.close();

        }
        // Reading the status here replaces the value set while the body was written.
        responseCode = connection.getResponseCode();
        // Only 301 and 302 are followed, at most 5 hops. Each hop reconnects recursively with the
        // same method, headers and body.
        if ((302 == responseCode || 301 == responseCode) && redirects++ < 5) {
            String locationUrl = connection.getHeaderField("Location");
            if (!TextUtils.isEmpty(locationUrl)) {
                // follow the redirect with the same request
                close();
                // A relative Location is resolved against the current URL, and the shared Request
                // is updated, so its caller sees the final URL.
                request.setUrl(new URL(url, locationUrl).toString());
                connect();
            }
        }
    }
}
