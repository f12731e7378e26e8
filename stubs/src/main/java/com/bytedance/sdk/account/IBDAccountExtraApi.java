// Stand-in for the vendor account SDK (com.bytedance.sdk.account.IBDAccountExtraApi); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.callback.IBDAccountAPICallback;
import com.bytedance.sdk.account.api.callback.SwitchAuthCallback;
import com.bytedance.sdk.account.api.response.SwitchAuthResponse;
import java.util.Map;

public interface IBDAccountExtraApi {
    void bdPassportSwitch(IBDAccountAPICallback<SwitchAuthResponse> callback, String userId, String secUserId, boolean switchDirectly);

    void switchAuth(String userId, SwitchAuthCallback callback);

    void switchAuthWithSecUid(String secUid, Map<String, String> extra, SwitchAuthCallback callback);
}
