// Stand-in for the vendor web view SDK's process helper (com.bytedance.lynx.webview.util.ProcessUtils), not in the
// tree and not served by any registry: the current process name, read from the platform, and whether it is the
// engine's renderer (its sandbox process, "...:sandboxed_process...").
package com.bytedance.lynx.webview.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context == null ? null : context.getPackageName();
    }

    public static boolean isRendererProcess(Context context) {
        String name = getCurProcessName(context);
        return name != null && name.contains(":sandboxed_process");
    }
}
