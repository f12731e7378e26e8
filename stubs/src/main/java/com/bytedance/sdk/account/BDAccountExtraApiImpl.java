// Stand-in for the vendor account SDK (com.bytedance.sdk.account.BDAccountExtraApiImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.api.callback.IBDAccountAPICallback;
import com.bytedance.sdk.account.api.callback.SwitchAuthCallback;
import com.bytedance.sdk.account.api.response.SwitchAuthResponse;
import java.util.Map;

/** The stand-in keeps one session at a time: account switching is refused. */
public final class BDAccountExtraApiImpl implements IBDAccountExtraApi {
    private static final BDAccountExtraApiImpl INSTANCE = new BDAccountExtraApiImpl();

    private BDAccountExtraApiImpl() {
    }

    public static IBDAccountExtraApi instance() {
        return INSTANCE;
    }

    @Override
    public void bdPassportSwitch(IBDAccountAPICallback<SwitchAuthResponse> callback, String userId, String secUserId, boolean switchDirectly) {
        callback.onResponse(SwitchAuthResponse.refusal());
    }

    @Override
    public void switchAuth(String userId, SwitchAuthCallback callback) {
        callback.onError(SwitchAuthResponse.refusal(), AccountStandIn.ERROR_CODE);
    }

    @Override
    public void switchAuthWithSecUid(String secUid, Map<String, String> extra, SwitchAuthCallback callback) {
        callback.onError(SwitchAuthResponse.refusal(), AccountStandIn.ERROR_CODE);
    }
}
