// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.platform.onekey;

/** Builds the one-key login service from its config when the framework is initialised. */
public class OnekeyLoginServiceIniter {
    private final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }

    public OnekeyLoginServiceImpl create() {
        return new OnekeyLoginServiceImpl(config);
    }
}
