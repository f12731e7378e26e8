// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.base.AuthorizeFramework); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.platform.base;

import android.content.Context;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

/** Registry of authorisation services; only the one-key login service is known. */
public final class AuthorizeFramework {
    private static volatile IOnekeyLoginService onekeyLoginService;

    private AuthorizeFramework() {
    }

    public static void init(Context context, OnekeyLoginServiceIniter... initers) {
        for (OnekeyLoginServiceIniter initer : initers) {
            onekeyLoginService = initer.create();
        }
    }

    /** Null until {@link #init} has registered the service. */
    public static <T> T getService(Class<T> type) {
        IOnekeyLoginService service = onekeyLoginService;
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
