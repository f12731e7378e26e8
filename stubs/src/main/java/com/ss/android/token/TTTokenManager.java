// Stand-in for the vendor token SDK (com.ss.android.token.TTTokenManager), not in the tree and not served by any
// registry. Sign-in stand-in: no account signs in here, so there is never an x-tt-token.
package com.ss.android.token;

/** Holds the x-tt-token the server issues to a signed-in account. */
public final class TTTokenManager {
    private static volatile String xTtToken;

    private TTTokenManager() {
    }

    /** Null while no account has signed in, which is always the case with this stand-in. */
    public static String getXTTToken() {
        return xTtToken;
    }

    public static void clearToken() {
        xTtToken = null;
    }
}
