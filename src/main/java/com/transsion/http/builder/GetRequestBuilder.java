/*
 * Builds a plain GET call by passing every shared setting from RequestBuilder to a GetRequest,
 * adding nothing of its own.
 */
package com.transsion.http.builder;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.GetRequest;
import com.transsion.http.ssl.HttpMethod;

public class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, HttpMethod.GET, headers, debug, connectTimeout, readTimeout, keepAlive, socketFactory,
                hostnameVerifier).toCall();
    }
}
