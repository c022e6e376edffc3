/*
 * Base for network requests. netRequestPreExecute checks connectivity first: when offline it
 * reports NETWORK_ERROR to the listener and stops, otherwise it calls the subclass's
 * netRequestPosExecute. cancelRequest only clears the listener and does not stop work already
 * started.
 */
package com.cloud.hisavana.sdk.common.http;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.ResponseBaseListener;
import com.cloud.hisavana.sdk.manager.NetStateManager;

/**
 * 请求基类
 */
public abstract class RequestBase<T extends ResponseBaseListener> {
    /**
     * 超时（毫秒）
     */
    protected final int TIMEOUT_IN_MILLIONS = 15 * 1000;

    /**
     * 请求的监听
     */
    protected T mListener = null;


    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (mListener != null) {
            mListener = null;
        }
    }

    /**
     * 执行请求
     */
    protected abstract void netRequestPosExecute();

    /**
     * 调用请求，无网络时直接回调失败
     */
    public void netRequestPreExecute() {
        // Subclass code runs only when the network check passes.
        if (!NetStateManager.checkNetworkState()) {
            // With no listener, or after cancelRequest, the offline case returns without reporting
            // anything.
            if (mListener != null) {
                mListener.onServerRequestFailure(TaErrorCode.NETWORK_ERROR);
            }
            return;
        }
        netRequestPosExecute();
    }


}
