// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.BDAccountListener); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api;

/** A listener the account holds; removeListener takes it in this form. */
public interface BDAccountListener {
}
