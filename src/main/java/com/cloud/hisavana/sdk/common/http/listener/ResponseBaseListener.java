/*
 * Base listener: onServerRequestFailure passes the error to onRequestError, which every subclass
 * must implement.
 */
package com.cloud.hisavana.sdk.common.http.listener;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

/**
 * 请求监听基类
 */
public abstract class ResponseBaseListener {
    /**
     * 请求失败（无网络、连接或解析错误）
     */
    public void onServerRequestFailure(TaErrorCode error) {
        onRequestError(error);
    }

    public abstract void onRequestError(TaErrorCode error);
}
