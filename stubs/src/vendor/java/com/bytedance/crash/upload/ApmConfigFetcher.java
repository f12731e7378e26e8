// Stand-in for the crash SDK's monitor config fetcher (com.bytedance.crash.upload.ApmConfigFetcher, not in the tree):
// there is no config server, so there is no config to update.
package com.bytedance.crash.upload;

public final class ApmConfigFetcher {
    private ApmConfigFetcher() {
    }

    public static void updateWhenCrash() {
    }
}
