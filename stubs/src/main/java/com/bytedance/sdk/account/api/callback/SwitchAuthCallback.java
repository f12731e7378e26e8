// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.callback.SwitchAuthCallback); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.response.SwitchAuthResponse;

public abstract class SwitchAuthCallback {
    public abstract void onSuccess(SwitchAuthResponse response);

    public abstract void onError(SwitchAuthResponse response, int errorCode);
}
