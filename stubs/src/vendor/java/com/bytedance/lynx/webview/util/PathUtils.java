// Stand-in for the web view SDK's kernel file layout (com.bytedance.lynx.webview.util.PathUtils): its layout is in no
// file, so each path lies under the app's files dir, named after its method (and the core md5 where one is given).
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.TTWebContext;

import java.io.File;

public final class PathUtils {
    private PathUtils() {
    }

    private static String path(String name) {
        return new File(TTWebContext.getInstance().getContext().getFilesDir(), name).getPath();
    }

    private static String path(String name, String md5) {
        return new File(path(name), md5).getPath();
    }

    public static String getBaseDirPath() {
        return path("base_dir");
    }

    public static String getDataPath() {
        return path("data");
    }

    public static String getDatabasePath() {
        return path("database");
    }

    public static String getZipFileDownloadName() {
        return "zip_file_download_name";
    }

    public static String getZipFilePath(String md5) {
        return path("zip_file", md5);
    }

    public static String getDownloadDestPath(String md5) {
        return path("download_dest", md5);
    }

    public static String getFinishPath(String md5) {
        return path("finish", md5);
    }

    public static String getContainerPath(String md5) {
        return path("container", md5);
    }

    public static String getDexPath(String md5) {
        return path("dex", md5);
    }

    public static String getSysDexPath(String md5) {
        return path("sys_dex", md5);
    }

    public static String getSysDexPathFull(String md5) {
        return path("sys_dex_full", md5);
    }

    public static String getDexCompileFinishPath(String md5) {
        return path("dex_compile_finish", md5);
    }
}
