/*
 * Listener base for API requests: onServerRequestSuccess forwards the parsed response to the
 * subclass's onRequestSuccess, and failures arrive through ResponseBaseListener.
 */
package com.cloud.hisavana.sdk.common.http.listener;

/**
 * 接口请求监听，成功时回调解析后的响应
 */
public abstract class CommonResponseListener extends ResponseBaseListener {
    protected abstract void onRequestSuccess(int requestType, Object object);

    public void onServerRequestSuccess(int requestType, Object object) {
        onRequestSuccess(requestType, object);
    }
}
