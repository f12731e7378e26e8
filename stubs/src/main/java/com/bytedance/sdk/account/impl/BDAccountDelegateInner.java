// Stand-in for the vendor account SDK (com.bytedance.sdk.account.impl.BDAccountDelegateInner); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.BDAccountAPIError;
import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.BDAccountListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.call.AccountStandIn;
import com.bytedance.sdk.account.api.callback.IGeneralCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the local account state in memory: the account that signed in through the account stand-in (AccountStandIn),
 * its id and its name (the number or account it signed in with). SSO login is refused: no authorising app is here.
 */
public final class BDAccountDelegateInner implements IBDAccount {
    private static final BDAccountDelegateInner INSTANCE = new BDAccountDelegateInner();

    private boolean login;
    private long userId;
    private String name = "";
    private String sessionKey = "";
    private String secUserId = "";
    private final CopyOnWriteArrayList<BDAccountEventListener> listeners = new CopyOnWriteArrayList<>();

    private BDAccountDelegateInner() {
    }

    public static IBDAccount instance() {
        return INSTANCE;
    }

    @Override
    public synchronized boolean isLogin() {
        return login;
    }

    @Override
    public synchronized long getUserId() {
        return userId;
    }

    @Override
    public synchronized String getScreenName() {
        return login ? name : "";
    }

    @Override
    public synchronized String getUserName() {
        return login ? name : "";
    }

    @Override
    public String getAvatarUrl() {
        return "";
    }

    @Override
    public synchronized String getSecUserId() {
        return secUserId;
    }

    @Override
    public synchronized void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public synchronized String getSessionKey() {
        return sessionKey;
    }

    /** The signed-in user, or null while logged out. */
    @Override
    public synchronized IBDAccountUserEntity getUserInfo() {
        if (!login) {
            return null;
        }
        final long id = userId;
        return new IBDAccountUserEntity() {
            @Override
            public long getUserId() {
                return id;
            }
        };
    }

    @Override
    public synchronized void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey == null ? "" : sessionKey;
    }

    @Override
    public synchronized void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public synchronized void setSecUserId(String secUserId) {
        this.secUserId = secUserId == null ? "" : secUserId;
    }

    @Override
    public void saveData() {
        // State lives in memory only.
    }

    @Override
    public void ssoLogin(String platformType, String platformName, String authCode, Map<String, String> extraParams, IGeneralCallback callback) {
        callback.onError(new BDAccountAPIError(AccountStandIn.ERROR_CODE, AccountStandIn.NOT_LOGGED_IN));
    }

    @Override
    public void addListener(BDAccountEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(BDAccountListener listener) {
        listeners.remove(listener);
    }

    /** Marks the account logged in with its id, name and session and tells the listeners (event type 0, refresh). */
    public static void login(long userId, String name, String sessionKey) {
        synchronized (INSTANCE) {
            INSTANCE.login = true;
            INSTANCE.userId = userId;
            INSTANCE.name = name;
            INSTANCE.sessionKey = sessionKey;
        }
        for (BDAccountEventListener listener : INSTANCE.listeners) {
            listener.onReceiveAccountEvent(new BDAccountEvent(0, null));
        }
    }

    /** Marks the account logged out and tells the listeners (event type 1, logout). */
    public static void logout() {
        synchronized (INSTANCE) {
            INSTANCE.login = false;
            INSTANCE.userId = 0L;
            INSTANCE.name = "";
            INSTANCE.secUserId = "";
            INSTANCE.sessionKey = "";
        }
        for (BDAccountEventListener listener : INSTANCE.listeners) {
            listener.onReceiveAccountEvent(new BDAccountEvent(1, null));
        }
    }
}
