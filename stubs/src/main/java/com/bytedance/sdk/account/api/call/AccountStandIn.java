// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.call.AccountStandIn); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: every request is refused and the account stays logged out.
package com.bytedance.sdk.account.api.call;

import java.lang.reflect.Constructor;

/** Builds the refusal every stand-in account call answers with. */
public final class AccountStandIn {
    public static final int ERROR_CODE = -1;
    public static final String NOT_LOGGED_IN = "Account service is unavailable: not logged in";

    private AccountStandIn() {
    }

    /** A response of the given type that reports failure with {@link #NOT_LOGGED_IN}. */
    public static <T extends BaseApiResponse> T refusal(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T response = constructor.newInstance();
            response.success = false;
            response.error = ERROR_CODE;
            response.errorMsg = NOT_LOGGED_IN;
            response.mDetailErrorMsg = NOT_LOGGED_IN;
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
