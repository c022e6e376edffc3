/*
 * Holds integer status codes for the network layer: the two redirect codes, custom codes for
 * image-cache and disk-read outcomes, a divider value of 300, codes in the 48x range and 490 for
 * request failures, and codes above 1000 for disk-cache and empty-response errors.
 */
package com.cloud.hisavana.net.constants

class HttpCode private constructor() {

    /**
     * Each is a const val, so it is inlined at each use; the cache codes 250 and 256 fall below
     * the divider of 300, while every error code lies above it.
     */
    companion object {
        // 301 永久重定向
        const val REDIRECT_301 = 301

        // 302 临时重定向
        const val REDIRECT_302 = 302


        // 250代表图片已经在缓存中
        const val HTTP_IMAGE_CACHE = 250

        // 256从本地缓存读数据失败
        const val FROM_DISK_FAIL = 256

        // 状态码分界值
        const val HTTP_CODE_DIVIDER = 300

        // 代表网络请求 http错误
        // 请求超时
        const val HTTP_TIMEOUT_CODE = 481

        // 默认返回错误
        const val HTTP_DEFAULT_RESPONSE_CODE = 480

        // 网络请求错误码
        const val HTTP_Request_ERROR_CODE = 483

        // 域名错误
        const val HTTP_UNKNOWN_HOST_ERROR_CODE = 484

        //No route to host
        const val HTTP_NO_ROUTE_TO_HOST_ERROR_CODE = 485

        // 协议错误
        const val HTTP_PROTOCOL_ERROR_CODE = 486

        //create Request HttpCode
        const val HTTP_CREATE_REQUEST_FAIL = 490

        // ============================================================

        //缓存文件到磁盘失败
        const val ERROR_CACHE_FILE_TO_DISK = 1026

        //返回数据信息为空
        const val ERROR_RESPONSE_EMPTY = 1027

    }

    /**
     * Reflection can still reach the private constructor, and throwing here stops any instance
     * from being made.
     */
    init {
        throw IllegalStateException("Utility class")
    }
}
