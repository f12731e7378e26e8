// Stand-in for the vendor token SDK (com.ss.android.token.TTTokenManager), not in the tree and not served by any
// registry. Sign-in stand-in: no account signs in here, so there is never an x-tt-token, save where a test's own call
// (signInForTest) gives one.
package com.ss.android.token;

/** Holds the x-tt-token the server issues to a signed-in account. */
public final class TTTokenManager {
    private static volatile String xTtToken;
    private static volatile TTTokenConfig config;

    /** Callers read this field to make sure the class is initialised before they look its methods up. */
    public static int a;

    private TTTokenManager() {
    }

    /** Null while no account has signed in, which is always the case with this stand-in outside signInForTest. */
    public static String getXTTToken() {
        return xTtToken;
    }

    /** For tests only (the app and the start never call it): the account signed in, holding the token given. */
    public static void signInForTest(String token) {
        xTtToken = token;
    }

    public static void clearToken() {
        xTtToken = null;
    }

    public static void initialize(android.content.Context context, TTTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    /** No account signs in here, save through signInForTest. */
    public static boolean isLogin() {
        return xTtToken != null;
    }

    /** There is no token to refresh. */
    public static void updateToken() {
    }

    /** The account's info needs a signed-in account: refused. */
    public static void userInfo(String scene, ITokenService.Callback callback) {
        callback.onError(ITokenService.Response.refusal());
    }

    /** Logging out drops the token, which is all the account state there is. */
    public static void logout(String scene, ITokenService.Callback callback) {
        clearToken();
        com.bytedance.sdk.account.impl.BDAccountDelegateInner.logout();
        if (callback != null) {
            callback.onSuccess(new ITokenService.Response(true, null, null));
        }
    }
}
