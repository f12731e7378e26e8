// Stand-in for the web view SDK's kernel file helpers (com.bytedance.lynx.webview.util.FileUtils): no kernel ships in
// the assets or has been unpacked, so no kernel file is found and there is nothing to delete.
package com.bytedance.lynx.webview.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isAssetFile(Context context, String name) {
        return false;
    }

    public static boolean checkDexFileExist(String md5) {
        return false;
    }

    public static void deleteRecursive(File file, boolean deleteSelf) {
    }
}
