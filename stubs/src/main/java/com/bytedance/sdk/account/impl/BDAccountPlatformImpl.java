// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.BDAccountPlatformImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import java.util.Map;

/** Third-party (SSO) login is refused. */
public final class BDAccountPlatformImpl implements com.bytedance.sdk.account.api.IBDAccountPlatformAPI {
    private static final BDAccountPlatformImpl INSTANCE = new BDAccountPlatformImpl();

    private BDAccountPlatformImpl() {
    }

    public static BDAccountPlatformImpl instance() {
        return INSTANCE;
    }

    @Override
    public void ssoWithAuthCodeLogin(String platformType, String platformName, String authCode, long expiresIn, Map<String, ?> extra, AbsApiCall<UserApiResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(UserApiResponse.class));
    }
}
