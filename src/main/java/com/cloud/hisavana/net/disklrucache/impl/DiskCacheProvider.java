/*
 * Lazily builds one disk cache per kind, offline or normal, through DiskLruCacheFactory, so every
 * caller asking for the same kind shares a single instance.
 */
package com.cloud.hisavana.net.disklrucache.impl;

public class DiskCacheProvider implements IDiskCache.Provider {

    private volatile IDiskCache normalDiskCache;


    private volatile IDiskCache offlineDiskCache;


    @Override
    public IDiskCache getDiskCache(long diskCacheSize, boolean isSwitchOffLineCache) {
        if (isSwitchOffLineCache) {
            if (offlineDiskCache == null) {
                // Double-checked locking on this provider, together with the volatile fields,
                // keeps racing threads from building two caches of one kind; diskCacheSize only
                // matters on the first call per kind.
                synchronized (this) {
                    if (offlineDiskCache == null) {
                        offlineDiskCache = new DiskLruCacheFactory(diskCacheSize, true)
                                .build();
                    }
                }
            }
            return offlineDiskCache;
        }
        if (normalDiskCache == null) {
            synchronized (this) {
                if (normalDiskCache == null) {
                    normalDiskCache = new DiskLruCacheFactory(diskCacheSize, false).build();
                }
            }
        }
        return normalDiskCache;

    }

}
