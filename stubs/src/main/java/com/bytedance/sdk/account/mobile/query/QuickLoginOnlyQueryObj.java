// Stand-in for the vendor account SDK (com.bytedance.sdk.account.mobile.query.QuickLoginOnlyQueryObj); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginOnlyQueryObj extends MobileQueryObj {
    /** The key that quickLoginContinue takes to finish this login. */
    public String mSmsCodekey;
}
