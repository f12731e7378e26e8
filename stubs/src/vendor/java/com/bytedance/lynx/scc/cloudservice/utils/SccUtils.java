// Stand-in for the content-check service's URL helper (com.bytedance.lynx.scc.cloudservice.utils.SccUtils): a URL's
// host.
package com.bytedance.lynx.scc.cloudservice.utils;

import android.net.Uri;

public final class SccUtils {
    private SccUtils() {
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
