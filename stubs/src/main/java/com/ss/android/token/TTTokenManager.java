// Stand-in for the vendor token SDK (com.ss.android.token.TTTokenManager), not in the tree and not served by any
// registry. Sign-in stand-in: it holds the x-tt-token that the account stand-in (AccountStandIn) issues to the account
// signed in, until logout.
package com.ss.android.token;

/** Holds the x-tt-token the server issues to a signed-in account. */
public final class TTTokenManager {
    private static volatile String xTtToken;
    private static volatile TTTokenConfig config;

    /** Callers read this field to make sure the class is initialised before they look its methods up. */
    public static int a;

    private TTTokenManager() {
    }

    /** Null while no account is signed in. */
    public static String getXTTToken() {
        return xTtToken;
    }

    /** Holds the token issued to the account that signed in. */
    public static void saveToken(String token) {
        xTtToken = token;
    }

    public static void clearToken() {
        xTtToken = null;
    }

    public static void initialize(android.content.Context context, TTTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static boolean isLogin() {
        return xTtToken != null;
    }

    /** The token issued at sign-in holds until logout: there is nothing to refresh. */
    public static void updateToken() {
    }

    /** The stand-in keeps no account profile to answer with: refused (the app reads it from the backend). */
    public static void userInfo(String scene, ITokenService.Callback callback) {
        callback.onError(ITokenService.Response.refusal());
    }

    /** Logging out drops the token and the account's session. */
    public static void logout(String scene, ITokenService.Callback callback) {
        clearToken();
        com.bytedance.sdk.account.impl.BDAccountDelegateInner.logout();
        if (callback != null) {
            callback.onSuccess(new ITokenService.Response(true, null, null));
        }
    }
}
