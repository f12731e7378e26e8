// Stand-in for the crash SDK's file names (com.bytedance.crash.constants.FilePath, not in the tree): each name is its
// own constant name.
package com.bytedance.crash.constants;

public final class FilePath {
    public static final String NATIVE_CRASH_LOG_DIR = "NATIVE_CRASH_LOG_DIR";
    public static final String CONFIG_FILE = "CONFIG_FILE";

    private FilePath() {
    }
}
