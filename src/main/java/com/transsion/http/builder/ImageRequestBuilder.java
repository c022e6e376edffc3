/*
 * Turns the shared builder settings plus a Context and a compression flag into an ImageRequest
 * fetched with GET.
 */
package com.transsion.http.builder;

import android.content.Context;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.HttpMethod;
import com.transsion.http.ssl.ImageRequest;

public class ImageRequestBuilder extends RequestBuilder<ImageRequestBuilder> {

    private Context context;

    private boolean compressed;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * The flag lands in compressed and is passed to ImageRequest as that argument; it stays false
     * until this is called.
     */
    public ImageRequestBuilder cache(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    @Override
    public RequestCall build() {
        return new ImageRequest(context, url, compressed, tag, HttpMethod.GET, headers, debug,
                connectTimeout, readTimeout, keepAlive, socketFactory, hostnameVerifier).toCall();
    }
}
