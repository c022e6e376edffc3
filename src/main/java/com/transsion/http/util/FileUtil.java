/*
 * Clears or measures the HTTP disk cache folder named by DiskCacheFactory.getCacheDir.
 */
package com.transsion.http.util;

import android.content.Context;
import android.text.format.Formatter;

import com.transsion.http.reader.DiskCacheFactory;

import java.io.File;

public final class FileUtil {

    public static void clearCache(Context context) {
        File[] files = DiskCacheFactory.getCacheDir(context).listFiles();
        // listFiles returns null when the folder does not exist yet or cannot be read, and then
        // nothing is deleted.
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }

    /** The size of the disk cache, formatted for display, e.g. "1.2 MB". */
    public static String getDiskCacheSize(Context context) {
        long size = 0;
        File[] files = DiskCacheFactory.getCacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        // Only the folder's direct files are summed, so an absent folder reports zero. Formatter
        // formats the size for the device's locale.
        return Formatter.formatFileSize(context, size);
    }
}
