// Stand-in for the vendor account SDK (com.bytedance.sdk.account.api.call.AccountStandIn); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: the passport server's part of a sign-in. It keeps the 6-digit code it last sent to each number
// (in memory, and written to the log under tag SMS, as the SMS the user reads); that code signs the number's account in.
package com.bytedance.sdk.account.api.call;

import android.util.Log;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.ss.android.token.TTTokenManager;
import java.lang.reflect.Constructor;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Sends and checks SMS codes, signs accounts in and builds the failures the stand-in account calls answer with. */
public final class AccountStandIn {
    public static final int ERROR_CODE = -1;
    public static final String NOT_LOGGED_IN = "Account service is unavailable: not logged in";
    public static final String WRONG_CODE = "The verification code is wrong or was not sent to this number";
    /** The log tag of the SMS a sent code goes out as. */
    public static final String SMS_TAG = "SMS";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> userIds = new HashMap<>();

    private AccountStandIn() {
    }

    /** A response of the given type that reports failure with {@link #NOT_LOGGED_IN}. */
    public static <T extends BaseApiResponse> T refusal(Class<T> type) {
        return failure(type, NOT_LOGGED_IN);
    }

    /** A response of the given type that reports failure with the message. */
    public static <T extends BaseApiResponse> T failure(Class<T> type, String message) {
        T response = response(type);
        response.success = false;
        response.error = ERROR_CODE;
        response.errorMsg = message;
        response.mDetailErrorMsg = message;
        return response;
    }

    /** A response of the given type that reports success. */
    public static <T extends BaseApiResponse> T success(Class<T> type) {
        T response = response(type);
        response.success = true;
        return response;
    }

    /** Sends a new code to the number: it replaces any earlier one and goes to the log as the SMS. */
    public static void sendCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (codes) {
            codes.put(mobile, code);
        }
        Log.i(SMS_TAG, mobile + ": " + code);
    }

    /**
     * Signs the number's account in when the code is the one last sent to it, which it uses up; false for a wrong code
     * or a number no code was sent to.
     */
    public static boolean signInWithCode(String mobile, String code) {
        synchronized (codes) {
            if (code == null || !codes.remove(mobile, code)) {
                return false;
            }
        }
        signIn(mobile);
        return true;
    }

    /**
     * Signs the named account in: the token manager holds the x-tt-token issued to it, and the account holds its id
     * (1, 2, ... in the order accounts first sign in here) and its name.
     */
    public static void signIn(String name) {
        long userId;
        synchronized (userIds) {
            userId = userIds.computeIfAbsent(name, key -> userIds.size() + 1L);
        }
        byte[] secret = new byte[16];
        RANDOM.nextBytes(secret);
        StringBuilder token = new StringBuilder();
        for (byte b : secret) {
            token.append(String.format("%02x", b));
        }
        TTTokenManager.saveToken(token.toString());
        BDAccountDelegateInner.login(userId, name, token.toString());
    }

    private static <T extends BaseApiResponse> T response(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
