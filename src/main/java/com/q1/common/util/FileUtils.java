package com.q1.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes the parent folders and the file when missing, and returns the file.
     */
    public static File createFileIfNotExists(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Deletes the folder with all it holds (or a single file); true when it is gone.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
