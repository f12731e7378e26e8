// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.call.AbsApiCall); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.call;

/** Callback for one account request; receives the response, which may be null. */
public abstract class AbsApiCall<T> {
    public abstract void onResponse(T response);
}
