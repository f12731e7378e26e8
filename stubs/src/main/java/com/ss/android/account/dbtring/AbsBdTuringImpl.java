// Stand-in for the vendor account SDK (com.ss.android.account.dbtring.AbsBdTuringImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.ss.android.account.dbtring;

/** Base for the app's human-verification hook. */
public abstract class AbsBdTuringImpl implements IBdTruing {
}
