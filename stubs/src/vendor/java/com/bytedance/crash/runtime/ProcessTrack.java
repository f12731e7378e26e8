// Stand-in for the crash SDK's process tracker (com.bytedance.crash.runtime.ProcessTrack, not in the tree): no
// activity or process track is recorded, so there is none.
package com.bytedance.crash.runtime;

import com.bytedance.crash.util.FileUtils;

public final class ProcessTrack {
    private ProcessTrack() {
    }

    public static String getActivityTrack(long appStartTime, long crashTime, String processName, String pid) {
        return null;
    }

    public static FileUtils.ZipEntryFile processTrackFiles(long crashTime) {
        return null;
    }
}
