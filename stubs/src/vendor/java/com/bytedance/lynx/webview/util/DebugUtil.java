// Stand-in for the web view SDK's debug switch (com.bytedance.lynx.webview.util.DebugUtil): off.
package com.bytedance.lynx.webview.util;

public final class DebugUtil {
    private DebugUtil() {
    }

    public static boolean isDebug() {
        return false;
    }
}
