// Stand-in for the vendor account SDK (com.ss.android.account.dbtring.AbsBdTuringImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.ss.android.account.dbtring;

/** Base for the app's human-verification hook. */
public abstract class AbsBdTuringImpl implements IBdTruing {
}
