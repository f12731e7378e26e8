// Stand-in for the vendor deep-link SDK's scheme-fetch callback
// (com.bytedance.ug.sdk.deeplink.callback.CallBackForFetchScheme), not in the tree and not served by any registry.
package com.bytedance.ug.sdk.deeplink.callback;

public interface CallBackForFetchScheme {
    /** The redirect's status code and the link it points at (empty when none). */
    void onSuccess(int code, String scheme);

    void onFailure(Throwable error);
}
