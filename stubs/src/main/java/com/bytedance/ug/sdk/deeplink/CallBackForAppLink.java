// Stand-in for the vendor deep-link SDK's App Link callback (com.bytedance.ug.sdk.deeplink.CallBackForAppLink), not in
// the tree and not served by any registry.
package com.bytedance.ug.sdk.deeplink;

import java.util.List;

public interface CallBackForAppLink {
    /** The link an App Link resolved to. */
    boolean dealWithSchema(String scheme);

    /** An App Link resolved to nothing. */
    void dealWithSchemaIsEmpty();

    /** The https hosts whose links are App Links. */
    List<String> getHostList();
}
