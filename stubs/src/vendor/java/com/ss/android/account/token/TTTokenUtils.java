// Stand-in for the account token SDK's com.ss.android.account.token.TTTokenUtils. addTokenInterceptor puts the
// token interceptor into the SDK's own network stack, which this build does not have, so there is nothing to add.
package com.ss.android.account.token;

public final class TTTokenUtils {
    private TTTokenUtils() {
    }

    public static void addTokenInterceptor() {
    }
}
