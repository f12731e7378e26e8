// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.response.LoginByTicketResponse); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.response;

/** Login response; the stand-in never reports success. */
public class LoginByTicketResponse {
    public boolean success;
    public String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public static LoginByTicketResponse refusal() {
        LoginByTicketResponse response = new LoginByTicketResponse();
        response.errorMsg = com.bytedance.sdk.account.api.call.AccountStandIn.NOT_LOGGED_IN;
        return response;
    }
}
