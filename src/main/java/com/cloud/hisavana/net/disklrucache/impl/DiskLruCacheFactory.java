/*
 * Keeps a size and an offline flag and turns them into a new DiskCacheImpl on each build call,
 * holding no cache instance itself.
 */
package com.cloud.hisavana.net.disklrucache.impl;

public class DiskLruCacheFactory implements IDiskCache.Factory {

    /*设置的缓存大小*/
    private final long diskCacheSize;

    /*是否是离线缓存*/
    private final boolean isSwitchOffLineCache;

    public DiskLruCacheFactory(long diskCacheSize, boolean isSwitchOffLineCache) {
        this.diskCacheSize = diskCacheSize;
        this.isSwitchOffLineCache = isSwitchOffLineCache;
    }

    @Override
    public IDiskCache build() {
        return new DiskCacheImpl(null, diskCacheSize, isSwitchOffLineCache);

    }
}
