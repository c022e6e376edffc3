/*
 * Callbacks for a click and for when the time runs out.
 */
package com.cloud.hisavana.sdk.api.listener;

public interface OnSkipListener {
    /**
     * 点击回调
     */
    void onClick();

    /**
     * 时间结束
     */
    void onTimeEnd();
}
