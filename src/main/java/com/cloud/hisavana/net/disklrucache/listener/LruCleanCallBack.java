package com.cloud.hisavana.net.disklrucache.listener;

/**
 * 磁盘缓存体积满了之后所做的操作
 */
public interface LruCleanCallBack {
    /**
     * 回显key
     */
    void onCallBack(String keyList);
}
