package com.cloud.hisavana.net.disklrucache.impl;

import com.cloud.hisavana.net.disklrucache.ImageCacheURL;

import java.io.File;

public interface IDiskCache {

    /**
     * Returns the cache file for the requested key.
     *
     * @param cacheUrl cache物料的唯一标识符
     */
    File get(ImageCacheURL cacheUrl);

    /**
     * Writes a value to the cache
     *
     * @param cacheUrl 物料的唯一标识符
     * @param bytes         需要被写入的物料数据
     */
    String put(ImageCacheURL cacheUrl, byte[] bytes);

    /**
     * Removes the requested key from the cache.
     *
     * @param cacheUrl 物料的唯一标识符
     */
    void delete(ImageCacheURL cacheUrl);

    /**
     * Clears the cache
     */
    void clear();

    interface Factory {
        /**
         * 默认的离线物料大小设置
         */
        long DEFAULT_OFFLINE_CACHE_SIZE = 50 * 1024 * 1024;
        /**
         * 正常物料的大小设计
         */
        long DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024;

        /**
         * build the DiskLruCache
         *
         * @return DiskLruCache
         */
        IDiskCache build();
    }

    interface Provider {
        IDiskCache getDiskCache(long diskCacheSize, boolean isSwitchOffLineCache);
    }
}
