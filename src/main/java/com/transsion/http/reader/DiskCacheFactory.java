/*
 * Builds DiskCache instances rooted in the "http_cache" folder inside the app's cache directory.
 * FileUtil uses the same getCacheDir to clear and measure that folder.
 */
package com.transsion.http.reader;

import android.content.Context;

import java.io.File;

public class DiskCacheFactory {

    private final Context context;

    public DiskCacheFactory(Context context) {
        this.context = context;
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "http_cache");
    }

    /** maxSize in bytes, ttl in milliseconds. */
    public DiskCache build(long maxSize, long ttl) {
        // Each call returns a new instance over the same folder.
        return new DiskCache(getCacheDir(context), maxSize, ttl);
    }
}
