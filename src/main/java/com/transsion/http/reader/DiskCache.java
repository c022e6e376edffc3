/*
 * Stores byte arrays on disk, one file per key, with the key's MD5 hex as the file name. get
 * treats a file whose age since last modification exceeds ttl as expired: it deletes the file and
 * reads it as missing. put writes a temp file and renames it into place, then trims the folder by
 * deleting the oldest-modified files until the total fits maxSize.
 */
package com.transsion.http.reader;

import com.transsion.http.util.IOUtil;
import com.transsion.http.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One file per key, named by the key's MD5. Entries older than the time to live read as missing;
 * past the size limit the oldest files are deleted.
 */
public class DiskCache {

    private final File directory;
    private final long maxSize;
    private final long ttl;

    DiskCache(File directory, long maxSize, long ttl) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.ttl = ttl;
    }

    public byte[] get(String key) {
        File file = new File(directory, MD5.MD5Encode(key));
        // A missing file has lastModified 0, so its age exceeds any ordinary ttl and it returns
        // null here without opening a stream. Example: with ttl 60000, a file written 90000 ms ago
        // gives 90000 > 60000, so it is deleted.
        if (System.currentTimeMillis() - file.lastModified() > ttl) {
            file.delete();
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtil.readFully(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    public void put(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            // Creates the folder on the first put, since createTempFile needs it to exist.
            directory.mkdirs();
            // written aside and renamed, so a reader never sees half a file
            File tmp = File.createTempFile("entry", ".tmp", directory);
            out = new FileOutputStream(tmp);
            out.write(data);
            out.close();
            // If the rename fails, the temp file is removed and no new entry is stored.
            if (!tmp.renameTo(new File(directory, MD5.MD5Encode(key)))) {
                tmp.delete();
            }
        } catch (IOException e) {
            // A failed write returns early and skips trim.
            IOUtil.closeQuietly(out);
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) return;
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Sorts oldest modification first, so eviction removes the least recently written entries
        // first. get leaves lastModified unchanged, so reading an entry does not keep it.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // Example: with maxSize 100 and files of 60, 50 and 30 bytes, oldest first, the total is
        // 140. Deleting the 60-byte file leaves 80 and the loop stops. A single entry larger than
        // maxSize is deleted too, because the loop runs until the total fits or the files run out.
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
