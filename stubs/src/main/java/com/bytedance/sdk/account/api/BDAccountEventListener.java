// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.BDAccountEventListener); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api;

/** Told of every account event. */
public interface BDAccountEventListener extends BDAccountListener {
    void onReceiveAccountEvent(BDAccountEvent event);
}
