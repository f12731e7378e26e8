// Stand-in for the web view SDK's content-check cloud service (com.bytedance.lynx.scc.cloudservice.SccCloudService):
// there is no check server here, so no URL gets a verdict; a URL on the allow list, or one the user chose to open
// after a warning, is not checked at all.
package com.bytedance.lynx.scc.cloudservice;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SccCloudService {
    public interface SccUrlCheckerDelegate {
        boolean isInAllowList(String url);
    }

    private final SccUrlCheckerDelegate delegate;
    private final Set<String> userAllowed = ConcurrentHashMap.newKeySet();

    public SccCloudService(SccUrlCheckerDelegate delegate) {
        this.delegate = delegate;
    }

    public void doCheck(String url) {
        if (url == null || userAllowed.contains(url) || delegate.isInAllowList(url)) {
            return;
        }
        Log.i("SccCloudService", "no check server, not checked: " + url);
    }

    public void onUserAllow(String url) {
        userAllowed.add(url);
    }
}
