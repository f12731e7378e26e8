// Stand-in for the deep-link SDK's callback dispatcher (com.bytedance.ug.sdk.deeplink.callback.CallbackManager): hands a
// clipboard-token result to the caller's callback, if there is one.
package com.bytedance.ug.sdk.deeplink.callback;

public final class CallbackManager {
    private CallbackManager() {
    }

    public static void callbackForCbTokenSuccess(CallbackForCbToken callback, String token) {
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static void callbackForCbTokenFailed(CallbackForCbToken callback, int code, String message) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
