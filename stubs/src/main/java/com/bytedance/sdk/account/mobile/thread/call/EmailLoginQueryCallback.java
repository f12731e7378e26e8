// Stand-in for the vendor account SDK (com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;

public abstract class EmailLoginQueryCallback {
    public abstract void onSuccess(MobileApiResponse<EmailLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<EmailLoginQueryObj> response, int errorCode);
}
