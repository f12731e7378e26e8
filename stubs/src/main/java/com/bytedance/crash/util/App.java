// Stand-in for the vendor crash SDK's process information (com.bytedance.crash.util.App), not in the tree and not served
// by any registry.
package com.bytedance.crash.util;

import android.content.Context;

public final class App {
    private static volatile String curProcessName;

    private App() {
    }

    public static void setCurProcessName(String name) {
        curProcessName = name;
    }

    public static String getCurProcessName() {
        return curProcessName;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(curProcessName);
    }
}
