package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * 数据接口
 */
public interface Tracker {
    /**
     * 初始化
     *
     * @param context 用于初始化所需的 context
     */
    void init(Context context);

    /**
     * 自定义事件上报
     *
     * @param appKey  athena 需要设置的 appkey
     * @param action  事件名称
     * @param param1  参数 1
     * @param param2  参数 2
     * @param session session id
     */
    void trackEvent(String appKey, String session, String action, String param1, String param2);

    /**
     * Sends a caller-built bundle as one event, without the appKey, session and action keys that
     * trackEvent adds, under the event name given.
     */
    void trackBundle(String event, Bundle bundle);
}
