/*
 * Reads a snapshot of the signed-in account as a string user id and trimmed nickname. Any runtime
 * failure while reading the account gives empty values instead of throwing.
 */
package com.elroren.feedback;

import android.util.Log;

import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;

final class IonicFeedbackUserInfo {
    private static final String TAG = "IonicFeedbackUser";

    final String userId;
    final String nickname;

    private IonicFeedbackUserInfo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    static IonicFeedbackUserInfo current() {
        try {
            IBDAccount account = BDAccountDelegateInner.instance();
            return fromValues(account.getUserId(), account.getScreenName(), account.getUserName());
        } catch (RuntimeException error) {
            Log.w(TAG, "Failed to read current account snapshot", error);
            // Going through fromValues keeps the fallback identical to an account with no id and
            // no names: both fields empty.
            return fromValues(0L, "", "");
        }
    }

    /**
     * The screen name is preferred, and the user name is used only when the trimmed screen name is
     * empty. For example, (42, "  ", " bob ") gives id "42" and nickname "bob". An id of zero or
     * less becomes "".
     */
    static IonicFeedbackUserInfo fromValues(long userId, String screenName, String userName) {
        String normalizedNickname = normalize(screenName);
        if (normalizedNickname.isEmpty()) normalizedNickname = normalize(userName);
        return new IonicFeedbackUserInfo(userId > 0 ? Long.toString(userId) : "", normalizedNickname);
    }

    private static String normalize(String value) {
        return value == null ? "" : value.trim();
    }
}
