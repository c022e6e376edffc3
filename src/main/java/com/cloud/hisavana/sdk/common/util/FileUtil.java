/*
 * Static helpers for the SDK's local files: choosing app storage directories, deleting a tree,
 * reading a file into a String, writing bitmaps and byte arrays, building a Uri for a path, and
 * finding the first index.html under a folder. The methods share no state. Some take a Context
 * from the caller, while others read CoreUtil.getContext(), so that global context must be set
 * before those are called.
 */
package com.cloud.hisavana.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cloud.hisavana.sdk.api.config.AdManager;
import com.cloud.hisavana.sdk.common.AdLogger;
import com.transsion.core.CoreUtil;
import com.transsion.core.utils.PermissionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    /**
     * Deletes a file or a whole tree depth-first: children are removed before their directory
     * because File.delete fails on a non-empty directory. For a plain file listFiles returns null,
     * so only the final delete runs. Every delete result is ignored, so a partial failure leaves
     * the rest in place without notice.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File currentFile : files) {
                    if (currentFile.isFile()) {
                        currentFile.delete();
                    } else if (currentFile.isDirectory()) {
                        deleteFile(currentFile);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns the app-specific external cache directory of the CoreUtil context, which Android
     * reports as null when shared storage is unavailable; no permission check is made here.
     */
    public static File getAppDateCachePath() {
        Context context = CoreUtil.getContext();
        return context.getExternalCacheDir();
    }

    public static File getAppDateFilePath() {
        Context context = CoreUtil.getContext();
        // Returns null when lacksPermissions reports the external storage permissions as missing,
        // so callers must handle null before building paths from the result.
        if (PermissionUtil.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return null;
        }
        return context.getExternalFilesDir(null);
    }

    /**
     * Prefers the external files directory, falls back to the internal files directory.
     */
    public static String getAppFilePath(Context context) {
        String filePath = "";
        String state = "";
        File pathFile;
        // A failure while reading the state leaves state empty, which fails the MEDIA_MOUNTED
        // check and sends control to the internal files directory.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            pathFile = context.getExternalFilesDir(null);
            if (pathFile != null && pathFile.exists()) {
                return pathFile.getAbsolutePath();
            }
        }
        // Returns an empty string rather than null when neither directory exists.
        pathFile = context.getFilesDir();
        if (pathFile != null && pathFile.exists()) {
            filePath = pathFile.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * Builds, but does not create, a subdirectory named uniqueName in the external cache when
     * storage is mounted or not removable, and in the internal cache otherwise.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            //外部存储可用
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            //外部存储不可用
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Reads the whole file as text with the platform default charset in 1024-char chunks. Returns
     * "" for an empty path, but null for a missing path, a directory, an empty file or any read
     * error, so callers must treat both as no content.
     */
    public static String getStrFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return "";
        }
        File f = new File(file);
        if (!f.exists() || !f.isFile()) {
            return null;
        }
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(f);
            char[] cache = new char[1024];
            int length = 0;
            StringBuffer content = new StringBuffer();
            while ((length = fileReader.read(cache)) != -1) {
                content.append(cache, 0, length);
            }
            if (content.length() == 0) {
                return null;
            }
            // The content is logged only in debug mode; otherwise an empty message is logged.
            AdLogger.getInstance().debug("ssp", AdManager.isDebug() ? content.toString() : "");
            fileReader.close();
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed here as well as on the success path; this covers exceptions
            // thrown mid-read, and closing an already closed FileReader has no effect.
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * On API 24+ a content Uri is built through FileProvider with the authority
     * "<package>.provider", which needs a matching provider whose paths cover the file; older
     * versions get a plain file Uri. Empty paths, missing files and any exception, such as a file
     * outside the provider's paths, yield null.
     */
    public static Uri getUriFromFilePath(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                String authority = CoreUtil.getContext().getApplicationContext().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(CoreUtil.getContext(), authority, file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        } catch (Exception e) {
            AdLogger.getInstance().error("ssp", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to dir/filename, overwriting any existing file.
     * Invalid arguments return silently; I/O and compression exceptions propagate, while the
     * finally block still closes the stream.
     */
    public static void saveBitmapToFile(File dir, Bitmap data, String filename) throws Exception {

        if (dir == null || data == null || TextUtils.isEmpty(filename)) {
            return;
        }

        if (!dir.exists()) {
            // mkdir creates only the last path level; if it cannot, opening the stream below
            // throws FileNotFoundException.
            dir.mkdir();
        }
        BufferedOutputStream bos = null;
        try {
            File file = new File(dir + File.separator + filename);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            data.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Same contract as saveBitmapToFile for raw bytes, except that an empty array is skipped and a
     * failed mkdir returns without writing.
     */
    public static void saveBytesToFile(File dir, byte[] data, String filename) throws IOException {
        if (dir == null || data == null || data.length == 0 || TextUtils.isEmpty(filename)) {
            return;
        }

        if (!dir.exists() && !dir.mkdir()) {
            return;
        }
        BufferedOutputStream bos = null;
        try {
            File file = new File(dir + File.separator + filename);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data);
            bos.flush();
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }
    /**
     * Depth-first search for the first file named exactly index.html. A subdirectory is searched
     * completely before later entries of its parent, in listFiles order, which is not sorted.
     * Returns "" when the path is missing or nothing matches.
     */
    public static String traverseFolder(String path) {
        String targetPath = "";
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child != null) {
                        if (child.isDirectory()) {
                            String temp = traverseFolder(child.getAbsolutePath());
                            if (!TextUtils.isEmpty(temp)) {
                                return temp;
                            }
                        } else if (child.getName().equals("index.html")) {
                            return child.getAbsolutePath();
                        }
                    }
                }
            }
        }
        return targetPath;
    }


}
