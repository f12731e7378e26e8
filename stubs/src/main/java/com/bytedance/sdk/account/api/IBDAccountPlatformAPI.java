// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.IBDAccountPlatformAPI); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import java.util.Map;

/** Third-party (SSO) login requests. */
public interface IBDAccountPlatformAPI {
    void ssoWithAuthCodeLogin(String platformType, String platformName, String authCode, long expiresIn, Map<String, ?> extra, AbsApiCall<UserApiResponse> callback);
}
