// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.IBDAccount); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.callback.IGeneralCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import java.util.Map;

/** The signed-in account as the SDK holds it. */
public interface IBDAccount {
    boolean isLogin();

    long getUserId();

    String getScreenName();

    String getUserName();

    String getAvatarUrl();

    String getSecUserId();

    void setLogin(boolean login);

    String getSessionKey();

    IBDAccountUserEntity getUserInfo();

    void setSessionKey(String sessionKey);

    void setUserId(long userId);

    void setSecUserId(String secUserId);

    void saveData();

    void ssoLogin(String platformType, String platformName, String authCode, Map<String, String> extraParams, IGeneralCallback callback);

    /** Tells [listener] of every later account event. */
    void addListener(BDAccountEventListener listener);

    void removeListener(BDAccountListener listener);
}
