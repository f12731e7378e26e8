// Stand-in for the deep-link SDK's host services (com.bytedance.ug.sdk.deeplink.HostCommonServices), not in the tree
// and not served by any registry: the host's depend given to ZlinkApi.init, or null before it.
package com.bytedance.ug.sdk.deeplink;

public final class HostCommonServices {
    private HostCommonServices() {
    }

    public static IZlinkDepend getZlinkDepend() {
        return ZlinkApi.INSTANCE.depend();
    }
}
