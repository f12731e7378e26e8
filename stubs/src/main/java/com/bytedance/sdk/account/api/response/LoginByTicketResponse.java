// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.response.LoginByTicketResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api.response;

/** Login response: success, or the server's error. */
public class LoginByTicketResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public org.json.JSONObject rawData;

    public boolean isSuccess() {
        return success;
    }

    /** Whether the server asks for a captcha before it retries; a refusal does not. */
    public boolean needCaptcha() {
        return false;
    }

    public static LoginByTicketResponse refusal() {
        return failure(com.bytedance.sdk.account.api.call.AccountStandIn.NOT_LOGGED_IN);
    }

    public static LoginByTicketResponse failure(String message) {
        LoginByTicketResponse response = new LoginByTicketResponse();
        response.error = com.bytedance.sdk.account.api.call.AccountStandIn.ERROR_CODE;
        response.errorMsg = message;
        return response;
    }

    public static LoginByTicketResponse success() {
        LoginByTicketResponse response = new LoginByTicketResponse();
        response.success = true;
        return response;
    }
}
