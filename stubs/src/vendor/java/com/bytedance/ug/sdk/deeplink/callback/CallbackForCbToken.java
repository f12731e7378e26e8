// Stand-in for the deep-link SDK's clipboard-token callback (com.bytedance.ug.sdk.deeplink.callback.CallbackForCbToken):
// the generated token, or the failure's code and message, as CallbackManager hands them on.
package com.bytedance.ug.sdk.deeplink.callback;

public interface CallbackForCbToken {
    void onSuccess(String token);

    void onFailed(int code, String message);
}
