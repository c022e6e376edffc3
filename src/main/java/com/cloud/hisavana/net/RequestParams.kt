/*
 * Holds the headers, parameters and optional body for one HTTP request in two concurrent maps,
 * plus flags for file-path fetching and cache use.
 */
package com.cloud.hisavana.net

import java.util.concurrent.ConcurrentHashMap

/**
 * @Description 请求参数
 */
class RequestParams {
    val httpHeaders = ConcurrentHashMap<String, String>()
    val httpParams = ConcurrentHashMap<String, String>()
    var postBody: Any = ""         // request body,post请求时携带此参数
    var isFetchFilePath = false
    var isSwitchOffLineCache = false
    var isUseCache = true

    /**
     * Null keys or values are dropped silently, since ConcurrentHashMap rejects nulls.
     */
    fun putParams(key: String?, value: String?) {
        if (key != null && value != null) {
            httpParams[key] = value
        }
    }

    fun putHeads(key: String?, value: String?) {
        if (key != null && value != null) {
            httpHeaders[key] = value
        }
    }
}
