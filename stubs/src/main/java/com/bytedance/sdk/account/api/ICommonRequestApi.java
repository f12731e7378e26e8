// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.ICommonRequestApi); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.response.CommonRequestResponse;
import java.util.Map;

/** Passport requests by path. */
public interface ICommonRequestApi {
    void doCommonGetRequestWithPath(String path, Map<String, Object> params, AbsApiCall<CommonRequestResponse> callback);
}
