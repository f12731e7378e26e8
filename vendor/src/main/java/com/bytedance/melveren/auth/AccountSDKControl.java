/*
 * Holds one process-wide instance that accepts at most one token-beat status callback. Accepting
 * the callback also builds a TokenBeatDelayControl from the given delay and count limits and
 * installs it into SsHttpCall as the auth throttle control. Until a callback is set, the getter
 * returns null.
 */
package com.bytedance.melveren.auth;

import com.bytedance.retrofit2.SsHttpCall;

public class AccountSDKControl {
    public static final String TOKEN_BEAT_SCENE_NAME = "token_beat";

    private TokenBeatDelayControl mTokenBeatDelayControl;

    /**
     * Volatile, so the getter can read it without taking the lock that guards writes.
     */
    private volatile AccountTokenBeatStatusCallback mAccountTokenBeatStatusCallback;
    private final Object mSetCallbackLock = new Object();

    private AccountSDKControl() {
    }

    public static AccountSDKControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns false and changes nothing when a callback is already set. The lock makes the check
     * and all three assignments one step, so two racing callers cannot both install a delay
     * control.
     */
    public boolean setAccountTokenBeatStatusCallback(
            AccountTokenBeatStatusCallback accountTokenBeatStatusCallback,
            long tokenBeatMaxDelayTimeMs,
            int tokenBeatRequestMaxCount) {
        synchronized (mSetCallbackLock) {
            if (mAccountTokenBeatStatusCallback != null) {
                return false;
            }
            mAccountTokenBeatStatusCallback = accountTokenBeatStatusCallback;
            mTokenBeatDelayControl =
                    new TokenBeatDelayControl(tokenBeatMaxDelayTimeMs, tokenBeatRequestMaxCount);
            SsHttpCall.setAuthThrottleControl(mTokenBeatDelayControl);
            return true;
        }
    }

    public AccountTokenBeatStatusCallback getAccountTokenBeatStatusCallback() {
        return mAccountTokenBeatStatusCallback;
    }

    /**
     * Clears the callback, the delay control and the SsHttpCall hook together, so a later set call
     * succeeds again.
     */
    private void resetCallbackForTest() {
        mAccountTokenBeatStatusCallback = null;
        mTokenBeatDelayControl = null;
        SsHttpCall.setAuthThrottleControl(null);
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        private static final AccountSDKControl INSTANCE = new AccountSDKControl();

        private SingletonHolder() {
        }
    }
}
