// Stand-in for the web view SDK's kernel downloader (com.bytedance.lynx.webview.util.DownloadUtils): there is no
// kernel to fetch here, so every download fails and nothing is counted.
package com.bytedance.lynx.webview.util;

public final class DownloadUtils {
    private DownloadUtils() {
    }

    public static boolean downloadByBreakResume(String url, String destPath) {
        return false;
    }

    public static long getTotalSize() {
        return 0;
    }
}
