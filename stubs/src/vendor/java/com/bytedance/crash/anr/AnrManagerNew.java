// Stand-in for the crash SDK's ANR manager (com.bytedance.crash.anr.AnrManagerNew, not in the tree): no ANR is
// recorded here, so there is nothing to upload.
package com.bytedance.crash.anr;

public final class AnrManagerNew {
    private AnrManagerNew() {
    }

    public static void doUploadAll(int scene) {
    }
}
