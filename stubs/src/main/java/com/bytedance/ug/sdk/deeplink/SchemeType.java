// Stand-in for the vendor deep-link SDK's link kinds (com.bytedance.ug.sdk.deeplink.SchemeType), not in the tree and not
// served by any registry: CUSTOM is one of the host's own schemes, APP_LINK an https link on one of its hosts.
package com.bytedance.ug.sdk.deeplink;

public enum SchemeType {
    CUSTOM, APP_LINK, ALL
}
