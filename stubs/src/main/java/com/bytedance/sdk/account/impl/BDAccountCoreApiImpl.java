// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.BDAccountCoreApiImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.ss.android.token.TTTokenManager;
import java.util.Map;

/** Logout always succeeds locally: the token is dropped and the in-memory account is marked logged out. */
public final class BDAccountCoreApiImpl {
    private static final BDAccountCoreApiImpl INSTANCE = new BDAccountCoreApiImpl();

    private BDAccountCoreApiImpl() {
    }

    public static BDAccountCoreApiImpl instance() {
        return INSTANCE;
    }

    public void logout(String reason, Map<String, String> extra, AbsApiCall<LogoutApiResponse> callback) {
        TTTokenManager.clearToken();
        BDAccountDelegateInner.logout();
        LogoutApiResponse response = new LogoutApiResponse();
        response.success = true;
        callback.onResponse(response);
    }
}
