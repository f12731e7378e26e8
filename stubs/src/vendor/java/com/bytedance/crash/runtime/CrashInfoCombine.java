// Stand-in for the crash SDK's crash info combiner (com.bytedance.crash.runtime.CrashInfoCombine, not in the tree):
// no external crash info is written here, so there is nothing to combine.
package com.bytedance.crash.runtime;

import java.io.File;

public final class CrashInfoCombine {
    private CrashInfoCombine() {
    }

    public static void onUpload(File externalDir) {
    }
}
