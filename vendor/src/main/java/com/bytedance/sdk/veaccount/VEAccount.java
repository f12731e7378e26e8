/*
 * Process-wide entry point for login. Each public login method packs its arguments into a
 * string-keyed map, in some cases after rejecting missing values through the callback. It hands
 * that map and a VELoginType to startLoginFlow, which creates a fresh VELoginFlow. Later calls
 * such as nextOperation, submitVerificationCode and the state getters go to whichever flow was
 * started last. Before any login they only log an error or return BLANK or null.
 */
package com.bytedance.sdk.veaccount;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VEAccount {
    private static final String TAG = "VEAccount";

    private VELoginFlow currentLoginFlow;
    private VENetworkManager networkManager;
    private VEAccountAPI accountAPI;
    // 单例实例
    private static volatile VEAccount instance;
    private static VEAccountConfig accountConfig;

    /**
     * 获取VEAccount单例实例
     */
    public static VEAccount getInstance() {
        // The unsynchronized check keeps later calls lock-free; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (VEAccount.class) {
                if (instance == null) {
                    instance = new VEAccount();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the shared VENetworkManager and VEAccountAPI instances once, when the singleton is
     * first created.
     */
    private VEAccount() {
        // 私有构造函数，防止外部创建实例
        this.networkManager = VENetworkManager.getInstance();
        this.accountAPI = VEAccountAPI.getInstance();
    }



    /**
     * 手机号登录
     * @param phoneNumber 手机号
     * @param callback    登录回调
     */
    public void loginWithPhone(String phoneNumber, VELoginCallback callback) {
        // No validation here: a null or empty number goes straight to the login flow.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        startLoginFlow(VELoginType.PHONE, params, callback);
    }

    /**
     * 用户名密码登录
     * @param username 用户名
     * @param password 密码
     * @param callback 登录回调
     */
    public void loginWithUsername(String username, String password, VELoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        startLoginFlow(VELoginType.PASSWORD, params, callback);
    }

    /**
     * 用户名密码登录
     * @param username          用户名
     * @param password          密码
     * @param encryptionKeyId   密钥ID
     * @param callback          登录回调
     */
    public void loginWithUsername(String username, String password, String encryptionKeyId, VELoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The key is added only when non-empty, so without a key ID the flow gets the same map as
        // the two-argument overload.
        if (encryptionKeyId != null && !encryptionKeyId.isEmpty()) {
            params.put("EncryptionKeyId", encryptionKeyId);
        }
        startLoginFlow(VELoginType.PASSWORD, params, callback);
    }

    /**
     * 三方登录
     * @param idpType  三方平台类型
     * @param code     授权码
     * @param callback 登录回调
     */
    public void loginWithThirdParty(String idpType, String code, VELoginCallback callback) {
        // Both values must be non-empty. On failure the callback, if any, gets a null first
        // argument and an IllegalArgumentException, and no flow is started, so the current flow is
        // left in place.
        if (idpType == null || idpType.isEmpty() || code == null || code.isEmpty()) {
            Log.e(TAG, "Third party login params invalid");
            if (callback != null) {
                callback.onError(null, new IllegalArgumentException("Third party login params invalid"));
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("IDPType", idpType);
        params.put("Code", code);
        startLoginFlow(VELoginType.THIRD_PARTY, params, callback);
    }

    /**
     * 企业登录
     * @param enterprise 企业标识
     * @param callback   登录回调
     */
    public void loginWithEnterprise(String enterprise, VELoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("enterprise", enterprise);
        startLoginFlow(VELoginType.ENTERPRISE, params, callback);
    }

    /**
     * 运营商登录
     * @param token    运营商token
     * @param appId    应用ID
     * @param gwAuth   网关鉴权信息
     * @param callback 登录回调
     */
    public void loginWithCarrier(String token, String appId, String gwAuth, VELoginCallback callback) {
        // token and appId are checked in that order and only the first missing one is reported;
        // gwAuth is not checked.
        if (token == null || token.isEmpty()) {
            Log.e(TAG, "Carrier login token is required");
            if (callback != null) {
                callback.onError(null, new IllegalArgumentException("Carrier login token is required"));
            }
            return;
        }
        if (appId == null || appId.isEmpty()) {
            Log.e(TAG, "Carrier login appId is required");
            if (callback != null) {
                callback.onError(null, new IllegalArgumentException("Carrier login appId is required"));
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("appId", appId);
        params.put("gwAuth", gwAuth);
        if (gwAuth != null && !gwAuth.isEmpty()) {
            params.put("gwAuth", gwAuth);
        }
        startLoginFlow(VELoginType.CARRIER, params, callback);
    }

    /**
     * 获取当前登录状态
     */
    public VELoginState getCurrentLoginState() {
        // Returns BLANK before any login has been started.
        return currentLoginFlow != null ? currentLoginFlow.getCurrentState() : VELoginState.BLANK;
    }

    /**
     * 获取当前登录的凭证ID
     */
    public String getCurrentLoginCredentialId() {
        return currentLoginFlow != null ? currentLoginFlow.getLoginCredentialId() : null;
    }

    /**
     * 分发下一步操作
     * @param nextOperation 下一步操作
     */
    public void nextOperation(VENextOperation nextOperation) {
        // Operations go to the most recently started flow; with none yet, the call is only logged.
        if (currentLoginFlow != null) {
            currentLoginFlow.nextOperation(nextOperation);
        } else {
            Log.e(TAG, "No active login flow to handle next operation");
        }
    }

    /**
     * 提交验证码
     */
    public void submitVerificationCode(String code) {
        if (currentLoginFlow != null) {
            currentLoginFlow.submitVerificationCode(code);
        } else {
            Log.e(TAG, "No active login flow to submit verification code");
        }
    }

    /**
     * Replaces any earlier flow, so a second login started while one is in progress takes over
     * nextOperation, submitVerificationCode and the state getters.
     */
    private void startLoginFlow(VELoginType loginType, Map<String, Object> params, VELoginCallback callback) {
        currentLoginFlow = new VELoginFlow(callback);
        currentLoginFlow.beginWithLoginType(loginType, params);
    }

    /**
     * Delegates to the static VENetworkManager.retryLastRequest and does not involve the current
     * login flow.
     */
    public void retryOperation() {
        VENetworkManager.retryLastRequest();
    }


}
