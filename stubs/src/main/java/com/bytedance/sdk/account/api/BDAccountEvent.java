// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.BDAccountEvent); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

/** A change of the account's state: type 0 refresh, 1 and 3 logout, 2 session expired (with the server's message). */
public class BDAccountEvent {
    public int type;
    public String sessionDropMessage;

    public BDAccountEvent(int type, String sessionDropMessage) {
        this.type = type;
        this.sessionDropMessage = sessionDropMessage;
    }
}
