/*
 * Keeps one process-wide login-auth callback and asks it what to do for a request's URLs and
 * headers, returning the answer as a JSON string. setLoginAuthCallback swaps the callback
 * atomically, and passing null disables it. An empty string is returned when no callback is set,
 * when the callback returns nothing, or when it throws.
 */
package com.bytedance.frameworks.baselib.network.loginauth;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class NativeRequestLoginAuthSetting {
    private static final String TAG = "NativeRequestLoginAuth";
    private static final String KEY_PASSPORT_LOGIN_AUTH_ENABLED = "x-melveren-enable-p-a";
    private static final AtomicReference<NativeRequestLoginAuthStrategy.LoginAuthCallback> sLoginAuthCallbackRef = new AtomicReference<>();

    public static String executeLoginAuthAction(List<String> urls, Map<String, String> requestHeaders) {
        if (sLoginAuthCallbackRef.get() == null) {
            return "";
        }
        // Passport handling counts as enabled only when this header's value is exactly "1"; a null
        // map or a missing header gives false.
        boolean enable = requestHeaders != null && TextUtils.equals(requestHeaders.get(KEY_PASSPORT_LOGIN_AUTH_ENABLED), "1");
        NativeRequestLoginAuthStrategy.AuthAction authAction = null;
        try {
            NativeRequestLoginAuthStrategy.RequestInfo requestInfo = new NativeRequestLoginAuthStrategy.RequestInfo(urls, requestHeaders, enable);
            authAction = sLoginAuthCallbackRef.get().checkPassportLoginHeader(requestInfo);
        } catch (Exception e) {
            Logger.e(TAG, "check au fail: " + e.getMessage());
        }
        // A null action, whether returned by the callback or left by a caught exception, falls
        // through to the empty string.
        if (authAction != null) {
            return authAction.toJsonStr();
        }
        return "";
    }


    public static void setLoginAuthCallback(NativeRequestLoginAuthStrategy.LoginAuthCallback callback) {
        sLoginAuthCallbackRef.set(callback);
    }

}
