// Stand-in for the crash SDK's crash file layout (com.bytedance.crash.util.LogPath, not in the tree): each path lies
// under "npth" in the app's files dir and is named after its rule; coredumps lie in the external dir's "asdawd"
// directory, where CrashFileCollector scans them.
package com.bytedance.crash.util;

import android.content.Context;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.constants.FilePath;

import java.io.File;

public final class LogPath {
    private LogPath() {
    }

    public static File getRootDirectory(Context context) {
        return new File(context.getFilesDir(), "npth");
    }

    public static File getJavaCrashLogPath(Context context) {
        return new File(getRootDirectory(context), "java_crash_log");
    }

    public static File getNativeCrashDirectory(Context context) {
        return new File(getRootDirectory(context), FilePath.NATIVE_CRASH_LOG_DIR);
    }

    public static File getAsanNativeCrashDirectory(Context context) {
        return new File(getRootDirectory(context), "asan_native_crash");
    }

    public static File getNativeCrashDumpFile(File crashDir) {
        return new File(crashDir, "native_crash_dump");
    }

    public static File getExternalFileDir(Context context) {
        return new File(getRootDirectory(context), "external_file");
    }

    public static File getExternalFilePath(Context context, String uuid) {
        return new File(getExternalFileDir(context), uuid);
    }

    public static File getCoreDumpFile(String uuid) {
        return new File(new File(getExternalFileDir(NpthBus.getApplicationContext()), "asdawd"), uuid);
    }

    public static File getSimpleCrashPath(Context context) {
        return new File(getRootDirectory(context), "simple_crash");
    }

    public static File getALogCrashFilePath(Context context) {
        return new File(getRootDirectory(context), "alog_crash");
    }

    public static File getNpthConfigDirectory(Context context) {
        return new File(getRootDirectory(context), "npth_config");
    }

    public static File getGwpAsanLogPath(Context context) {
        return new File(getRootDirectory(context), "gwp_asan_log");
    }
}
