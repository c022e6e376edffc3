package com.transsion.gamead.impl.floatad;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Lists the files under a folder, subfolders included, into the given list.
 */
class FileScanner {

    /**
     * A missing folder adds nothing; the list passed in is returned.
     */
    static List<File> listFiles(String path, List<File> files, FileFilter filter) {
        File[] children = new File(path).listFiles(filter);
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    listFiles(child.getPath(), files, filter);
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
