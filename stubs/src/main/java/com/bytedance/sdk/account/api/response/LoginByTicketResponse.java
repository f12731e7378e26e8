// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.response.LoginByTicketResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.response;

/** Login response; the stand-in never reports success. */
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
        LoginByTicketResponse response = new LoginByTicketResponse();
        response.error = com.bytedance.sdk.account.api.call.AccountStandIn.ERROR_CODE;
        response.errorMsg = com.bytedance.sdk.account.api.call.AccountStandIn.NOT_LOGGED_IN;
        return response;
    }
}
