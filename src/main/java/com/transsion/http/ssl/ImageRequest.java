/*
 * Request for an image: it logs the original URL at debug level, then builds with the context and
 * with the compressed flag as cacheEnabled.
 */
package com.transsion.http.ssl;

import android.content.Context;

import com.transsion.http.log.Console;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ImageRequest extends BaseRequest {

    private Context context;
    private boolean compressed;

    public ImageRequest(Context context, String url, boolean compressed, Object tag, HttpMethod method, Map<String, String> headers, boolean debug, int connectTimeout, int readTimeout, boolean keepAlive, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        super(url, tag, method, headers, debug, connectTimeout, readTimeout, keepAlive, socketFactory, hostnameVerifier);
        this.compressed = compressed;
        this.context = context;
        Console.log.d("image" , "origin image url:" + url);

    }

    @Override
    protected Request createRequest() {
        // Request ORs cacheEnabled with the retry flag taken from keepAlive, so compressed false
        // with keepAlive true still gives caching on.
        return builder.setCacheEnabled(compressed).setContext(context).build();
    }

}
