// Stand-in for the vendor account SDK (com.bytedance.sdk.account.mobile.thread.call.ResetPasswordCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.ResetPasswordQueryObj;

public abstract class ResetPasswordCallback {
    public abstract void onSuccess(MobileApiResponse<ResetPasswordQueryObj> response);

    public abstract void onError(MobileApiResponse<ResetPasswordQueryObj> response, int errorCode);
}
