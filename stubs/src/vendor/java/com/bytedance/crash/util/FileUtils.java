// Stand-in for the crash SDK's crash file helpers (com.bytedance.crash.util.FileUtils, not in the tree): files are
// read, copied and deleted for real; the duplicated, lock and drop marks are files named after their rule inside a
// crash directory; no crash file is written here, so reading or repacking a crash finds no body; a zip entry
// keeps nothing, as every upload fails.
package com.bytedance.crash.util;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.UploadRequest;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean isDuplicated(File file) {
        return new File(file, "duplicated").exists();
    }

    public static void markDuplicated(File dir) {
        try {
            new File(dir, "duplicated").createNewFile();
        } catch (IOException ignored) {
        }
    }

    public static boolean hasLock(File file) {
        return new File(file, "lock").exists();
    }

    public static boolean checkDropFlag(File file) {
        return new File(file, "drop_flag").exists();
    }

    public static boolean copy(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static String tryReadFile(File file) {
        try {
            return readFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static List<String> copyToDiggo(List<String> paths) {
        return paths;
    }

    public static UploadRequest readCrashFile(String path) {
        return new UploadRequest();
    }

    public static UploadRequest repackJavaCrashFile(File dir, CrashType crashType) {
        return new UploadRequest();
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static final class ZipEntryFile {
        public ZipEntryFile(File file, boolean keepPath) {
        }
    }
}
