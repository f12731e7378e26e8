// Stand-in for the network library's process helper (com.bytedance.frameworks.baselib.network.http.util.ProcessUtils):
// the current process's name, and whether it is the main one (named after the package).
package com.bytedance.frameworks.baselib.network.http.util;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurProcessName(Context context) {
        return Application.getProcessName();
    }

    public static boolean isMainProcessByProcessFlag(Context context) {
        return context != null && context.getPackageName().equals(getCurProcessName(context));
    }
}
