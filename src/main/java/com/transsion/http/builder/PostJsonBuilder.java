/*
 * Builds a JSON POST whose body is either a raw string or a parameter map serialized with org.json
 * when build runs.
 */
package com.transsion.http.builder;

import com.transsion.http.RequestCall;
import com.transsion.http.ssl.ContentType;
import com.transsion.http.ssl.HttpMethod;
import com.transsion.http.ssl.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostJsonBuilder extends RequestBuilder<PostJsonBuilder> {

    /**
     * addParam creates this map on first use; params(map) replaces it with the caller's map, which
     * later addParam calls then modify.
     */
    protected Map<String, Object> params;

    protected String content;

    public PostJsonBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostJsonBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public PostJsonBuilder addParam(String key, String value) {
        if (params == null)
            params = new HashMap<>();
        params.put(key, value);
        return this;
    }

    public PostJsonBuilder addParam(String key, Object value) {
        if (params == null)
            params = new HashMap<>();
        params.put(key, value);
        return this;
    }

    @Override
    public RequestCall build() {
        // A non-null params map wins over any string set through content: addParam("a", "1") gives
        // the body {"a":"1"} whatever content held.
        if (params != null) {
            content = new JSONObject(params).toString();
        }
        return new PostRequest(url, tag, HttpMethod.POST, headers, content, debug, connectTimeout,
                readTimeout, keepAlive, ContentType.JSON, socketFactory, hostnameVerifier).toCall();
    }
}
