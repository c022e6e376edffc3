/*
 * Stores ad materials in a DiskLruCache that is opened lazily on first use, with one value per
 * entry under a key that SafeKeyUtils derives from the URL. get returns the entry's file and put
 * writes bytes and returns the file path. delete removes one entry and clear wipes the directory.
 * I/O failures are logged and turned into null or a no-op.
 */
package com.cloud.hisavana.net.disklrucache.impl;

import android.util.Log;

import com.cloud.hisavana.net.disklrucache.ImageCacheURL;
import com.cloud.hisavana.net.disklrucache.utils.SafeKeyUtils;
import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 物料磁盘缓存（DiskLruCache）：普通物料在 cache 目录，离线物料在 files 目录
 */
public class DiskCacheImpl implements IDiskCache {
    private final File directory;
    private final long maxSize;
    private DiskLruCache diskLruCache;

    public DiskCacheImpl(File directory, long maxSize, boolean isSwitchOffLineCache) {
        // A null directory falls back to files/ad_offline_cache when the offline switch is set,
        // and to cache/ad_disk_cache otherwise.
        this.directory = directory != null ? directory : isSwitchOffLineCache
                ? new File(CoreUtil.getContext().getFilesDir(), "ad_offline_cache")
                : new File(CoreUtil.getContext().getCacheDir(), "ad_disk_cache");
        this.maxSize = maxSize;
    }

    private synchronized DiskLruCache getDiskCache() throws IOException {
        // This also reopens the cache after clear(), because DiskLruCache.delete closes it.
        if (diskLruCache == null || diskLruCache.isClosed()) {
            // App version 1 and one value per entry, which is why value index 0 is the only one
            // read and written.
            diskLruCache = DiskLruCache.open(directory, 1, 1, maxSize);
        }
        return diskLruCache;
    }

    @Override
    public File get(ImageCacheURL cacheUrl) {
        String key = SafeKeyUtils.getSafeKey(cacheUrl);
        try (DiskLruCache.Snapshot snapshot = getDiskCache().get(key)) {
            // DiskLruCache 的第 0 个值存于 key.0
            return snapshot == null ? null : new File(directory, key + ".0");
        } catch (IOException e) {
            CommonLogUtil.netLog("DiskCacheImpl get: " + Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public String put(ImageCacheURL cacheUrl, byte[] bytes) {
        String key = SafeKeyUtils.getSafeKey(cacheUrl);
        try {
            DiskLruCache.Editor editor = getDiskCache().edit(key);
            // DiskLruCache returns null while another editor holds the same key; the put then
            // reports null.
            if (editor == null) {
                return null;
            }
            try (OutputStream out = editor.newOutputStream(0)) {
                out.write(bytes);
            }
            // get finds the entry only after this commit.
            editor.commit();
            return new File(directory, key + ".0").getAbsolutePath();
        } catch (IOException e) {
            CommonLogUtil.netLog("DiskCacheImpl put: " + Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public void delete(ImageCacheURL cacheUrl) {
        try {
            getDiskCache().remove(SafeKeyUtils.getSafeKey(cacheUrl));
        } catch (IOException e) {
            CommonLogUtil.netLog("DiskCacheImpl delete: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public synchronized void clear() {
        try {
            getDiskCache().delete();
        } catch (IOException e) {
            CommonLogUtil.netLog("DiskCacheImpl clear: " + Log.getStackTraceString(e));
        }
    }
}
