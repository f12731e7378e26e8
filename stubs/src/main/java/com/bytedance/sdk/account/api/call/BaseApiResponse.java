// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.call.BaseApiResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api.call;

/** Outcome of one account request: success, or the error the stand-in fills in. */
public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public String mDetailErrorMsg;

    public BaseApiResponse() {
    }

    BaseApiResponse(String message) {
        this.success = false;
        this.error = AccountStandIn.ERROR_CODE;
        this.errorMsg = message;
        this.mDetailErrorMsg = message;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Whether the server asks for a captcha before it retries; a refusal does not. */
    public boolean needCaptcha() {
        return false;
    }
}
