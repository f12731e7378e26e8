// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceImpl); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.platform.onekey;

import com.bytedance.sdk.account.platform.api.IAuthBundleStateCallback;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

/** No carrier gateway is reachable here: every one-key request fails with the same error. */
public class OnekeyLoginServiceImpl implements IOnekeyLoginService {
    static final int UNAVAILABLE = -1;
    static final String UNAVAILABLE_MESSAGE = "One-key login is unavailable on this device";

    private final OnekeyLoginConfig config;

    OnekeyLoginServiceImpl(OnekeyLoginConfig config) {
        this.config = config;
    }

    public OnekeyLoginConfig getConfig() {
        return config;
    }

    @Override
    public void getPhoneNumber(IAuthBundleStateCallback callback) {
        callback.onError(UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    @Override
    public void oneKeyLogin(IAuthBundleStateCallback callback) {
        callback.onError(UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    @Override
    public void getAuthToken(AuthorizeCallback callback) {
        callback.onError(new AuthorizeErrorResponse(String.valueOf(UNAVAILABLE), UNAVAILABLE_MESSAGE));
    }

    @Override
    public void getPhoneInfo(AuthorizeCallback callback) {
        callback.onError(new AuthorizeErrorResponse(String.valueOf(UNAVAILABLE), UNAVAILABLE_MESSAGE));
    }

    @Override
    public String getCarrier() {
        return "";
    }

    @Override
    public int getNetworkStatus() {
        return 0;
    }
}
