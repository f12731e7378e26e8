// Stand-in for the crash SDK's native crash file reader (com.bytedance.crash.nativecrash.NativeCrashFileManager, not
// in the tree): there is no native crash SDK, so no crash directory is usable and nothing is parsed or packed;
// remove deletes the current crash directory.
package com.bytedance.crash.nativecrash;

import android.content.Context;

import com.bytedance.crash.util.FileUtils;

import org.json.JSONObject;

import java.io.File;

public final class NativeCrashFileManager {
    private File currentCrashPath;

    public NativeCrashFileManager(Context context) {
    }

    public static boolean checkIsForkCrash(JSONObject body) {
        return false;
    }

    public static boolean checkRoot() {
        return false;
    }

    public void setCurrentAsanCrashPath(String path) {
    }

    public void setCurrentCrashPath(File dir) {
        currentCrashPath = dir;
    }

    public boolean isUsable() {
        return false;
    }

    public boolean checkCrashFilter() {
        return false;
    }

    public JSONObject repackIncompleteNativeCrash() {
        return null;
    }

    public JSONObject packAsanNativeCrash() {
        return null;
    }

    public String getCrashContent() {
        return null;
    }

    public long getStartTime() {
        return 0L;
    }

    public long getCrashTime() {
        return 0L;
    }

    public String getProcessName() {
        return null;
    }

    public void checkAndUpload(JSONObject body) {
    }

    public boolean remove() {
        return currentCrashPath != null && FileUtils.deleteFile(currentCrashPath);
    }
}
