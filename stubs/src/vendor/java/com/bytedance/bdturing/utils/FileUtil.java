// Stand-in for the verification SDK's file helper (com.bytedance.bdturing.utils.FileUtil): deletes a file or a
// whole directory tree.
package com.bytedance.bdturing.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }
}
