/*
 * Extracts a zip archive entry by entry into a target directory, creating folders as needed and
 * streaming file contents through an 8 KB buffer. decompressZipFolder returns true only if at
 * least one entry was read and every entry resolved inside the target. Any exception is logged and
 * gives false.
 */
package com.cloud.hisavana.sdk.common.util;

import com.cloud.hisavana.sdk.common.AdLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 H5 压缩包
 */
public class ZipUtil {
    /**
     * 把 zipPath 的压缩包解压到 outPutPath 目录
     *
     * @return 是否解压成功（没有读到任何条目即失败）
     */
    public static boolean decompressZipFolder(String zipPath, String outPutPath) {
        File outDir = new File(outPutPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The canonical root ends in a separator, so a sibling such as /out/dir2 does not pass
            // the prefix test for /out/dir.
            String root = outDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            boolean read = false;
            while ((entry = zip.getNextEntry()) != null) {
                read = true;
                File target = new File(outDir, entry.getName());
                // An entry name such as "../x" resolves outside root after canonicalisation and
                // ends extraction with false. Files already written stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    // 压缩包中的路径不能跳出解压目录
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created even when the archive lists no directory entry for
                // them.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy stops at the end of the current entry because ZipInputStream returns -1
                    // there. The inner try closes only the output file and keeps the zip stream
                    // open for the next entry.
                    copy(zip, out);
                }
            }
            // An empty archive reads no entry and returns false.
            return read;
        } catch (Exception e) {
            AdLogger.getInstance().e("ssp", "unzip failed " + zipPath + " " + e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // A read may return fewer than 8192 bytes, so only length bytes are written each time.
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
