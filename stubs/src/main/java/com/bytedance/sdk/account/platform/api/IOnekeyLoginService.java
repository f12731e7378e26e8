// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.api.IOnekeyLoginService); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

/** Carrier one-key login: reads the masked phone number and gets a carrier token. */
public interface IOnekeyLoginService {
    void getPhoneNumber(IAuthBundleStateCallback callback);

    void oneKeyLogin(IAuthBundleStateCallback callback);

    void getAuthToken(AuthorizeCallback callback);

    void getPhoneInfo(AuthorizeCallback callback);

    String getCarrier();

    int getNetworkStatus();
}
