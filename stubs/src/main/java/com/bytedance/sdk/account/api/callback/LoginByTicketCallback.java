// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.callback.LoginByTicketCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;

public abstract class LoginByTicketCallback {
    public abstract void onSuccess(LoginByTicketResponse response);

    public abstract void onError(LoginByTicketResponse response, int errorCode);
}
