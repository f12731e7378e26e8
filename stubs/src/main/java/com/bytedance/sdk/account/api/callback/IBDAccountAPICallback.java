// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.callback.IBDAccountAPICallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api.callback;

public interface IBDAccountAPICallback<T> {
    void onResponse(T response);
}
