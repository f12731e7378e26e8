// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.BDAccountAPIError); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

public class BDAccountAPIError {
    private final int code;
    private final String message;

    public BDAccountAPIError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
