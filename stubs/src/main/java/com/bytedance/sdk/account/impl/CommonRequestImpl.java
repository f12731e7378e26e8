// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.CommonRequestImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.api.response.CommonRequestResponse;
import java.util.Map;

/** The stand-in's passport server answers no GET request: each is refused. */
public final class CommonRequestImpl implements com.bytedance.sdk.account.api.ICommonRequestApi {
    private static final CommonRequestImpl INSTANCE = new CommonRequestImpl();

    private CommonRequestImpl() {
    }

    public static CommonRequestImpl instance() {
        return INSTANCE;
    }

    @Override
    public void doCommonGetRequestWithPath(String path, Map<String, Object> params, AbsApiCall<CommonRequestResponse> callback) {
        callback.onResponse(AccountStandIn.refusal(CommonRequestResponse.class));
    }
}
