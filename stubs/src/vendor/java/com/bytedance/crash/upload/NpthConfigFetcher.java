// Stand-in for the crash SDK's config fetcher (com.bytedance.crash.upload.NpthConfigFetcher, not in the tree): there
// is no config server; its directory is the crash layout's config directory.
package com.bytedance.crash.upload;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.util.LogPath;

import java.io.File;

public final class NpthConfigFetcher {
    private NpthConfigFetcher() {
    }

    public static File getConfigDir() {
        return LogPath.getNpthConfigDirectory(NpthBus.getApplicationContext());
    }
}
