// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.response.SwitchAuthResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api.response;

/** Account switch response; the stand-in refuses every switch. */
public class SwitchAuthResponse {
    public boolean success;
    public String errorMsg;
    public String mDetailErrorMsg;

    public boolean isSuccess() {
        return success;
    }

    public static SwitchAuthResponse refusal() {
        SwitchAuthResponse response = new SwitchAuthResponse();
        response.errorMsg = com.bytedance.sdk.account.api.call.AccountStandIn.NOT_LOGGED_IN;
        response.mDetailErrorMsg = response.errorMsg;
        return response;
    }
}
