// Stand-in for the vendor HTTP stack's request delay helper (com.bytedance.ttnet.retrofit.RequestDelayHelper), not in
// the tree and not served by any registry: its rule for matching a path against the delay list is in no file, so no
// path counts as listed.
package com.bytedance.ttnet.retrofit;

import java.util.Set;

public final class RequestDelayHelper {
    private RequestDelayHelper() {
    }

    public static boolean isInDelayAPIList(String path, Set<String> apiList) {
        return false;
    }
}
