/*
 * Exposes account operations to the web layer as the Capacitor plugin named Account. Each call is
 * forwarded by reflection to account SDK singletons or to static token manager methods, and the
 * result or a callback object settles the PluginCall. load() publishes the instance statically,
 * registers an account event listener that reports back through notifyAccountEvent, and looks up
 * the information API singleton used for avatar uploads. A separate static local debug session,
 * set through configureLocalDebugSession, supplies cookies and request headers and is written into
 * the WebView cookie store; while it holds a session id, getSessionInfo answers from it instead of
 * the token manager.
 */
package com.elroren.plugin;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.impl.BDAccountPlatformImpl;
import com.bytedance.sdk.account.information.BDInformationAPIImpl;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;
import com.elroren.account.DefaultAccountApiCall;
import com.elroren.account.DefaultAccountEventListener;
import com.elroren.account.DefaultTokenServiceCallback;
import com.elroren.account.GetDataServiceCallback;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.ss.android.token.ITokenService;
import com.ss.android.token.TTTokenManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@CapacitorPlugin(name = "Account")
public class AccountPlugin extends Plugin {
    private static final String TAG = "AccountPlugin";
    /**
     * Sent as the User-Agent header by localDebugWebHeaders whenever no web user agent has been
     * configured.
     */
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 18_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/18.5 Mobile/15E148 Safari/604.1";
    /**
     * Assigned in load(), so it stays null until Capacitor loads the plugin and then points at the
     * most recently loaded plugin object; static callers of getInstance() must handle null.
     */
    private static AccountPlugin instance;

    /**
     * The debug values are static, so every plugin object shares them. Only
     * configureLocalDebugSession assigns them, trimming each value and storing an empty string for
     * null, so the rest of the class tests them with isEmpty() alone. An empty session id means
     * there is no debug session, whatever the other values hold.
     */
    private static String localDebugSessionId = "";
    private static String localDebugSessionIdSs = "";
    private static String localDebugSidTt = "";
    private static String localDebugCsrfToken = "";
    private static String localDebugWebId = "";
    private static String localDebugAccountId = "";
    private static String localDebugReferer = "";
    private static String localDebugWebVersion = "";
    private static String localDebugWebUserAgent = "";

    /**
     * Kept so clearBDEventListener can pass the same object to removeListener; the flag stops
     * setupBDEventListener from adding a second listener.
     */
    private Object bdEventListener;
    private boolean bdEventListenerInitialized = false;

    /**
     * Both stay null if initInformationApi fails; uploadAvatar repeats the lookup when the
     * instance is null.
     */
    private Class<?> informationApiClass;
    private Object informationApiInstance;

    @Override
    public void load() {
        // The static instance is published first. Failures in the listener or information API
        // setup are logged inside those methods and do not stop load().
        super.load();
        AccountPlugin.instance = this;
        setupBDEventListener();
        initInformationApi();
    }

    private void initInformationApi() {
        try {
            informationApiClass = BDInformationAPIImpl.class;

            // instance() is a static accessor, so invoke is given a null target.
            Method instanceMethod = informationApiClass.getMethod("instance");
            informationApiInstance = instanceMethod.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "Error initializing BDInformationAPIImpl: " + e.getMessage());
        }
    }

    public static AccountPlugin getInstance() {
        return instance;
    }

    /**
     * Replaces all nine debug values at once, so any argument passed as null clears that value. A
     * null or blank sessionId turns the debug session off, and the closing syncLocalDebugCookies
     * call then returns without writing to the cookie store.
     */
    public static void configureLocalDebugSession(
            String sessionId,
            String sessionIdSs,
            String sidTt,
            String csrfToken,
            String webId,
            String accountId,
            String referer,
            String webVersion,
            String webUserAgent
    ) {
        localDebugSessionId = sessionId == null ? "" : sessionId.trim();
        localDebugSessionIdSs = sessionIdSs == null ? "" : sessionIdSs.trim();
        localDebugSidTt = sidTt == null ? "" : sidTt.trim();
        localDebugCsrfToken = csrfToken == null ? "" : csrfToken.trim();
        localDebugWebId = webId == null ? "" : webId.trim();
        localDebugAccountId = accountId == null ? "" : accountId.trim();
        localDebugReferer = referer == null ? "" : referer.trim();
        localDebugWebVersion = webVersion == null ? "" : webVersion.trim();
        localDebugWebUserAgent = webUserAgent == null ? "" : webUserAgent.trim();
        syncLocalDebugCookies();
    }

    /**
     * A session counts as present only when the trimmed session id is non-empty; the other values
     * alone never enable it.
     */
    public static boolean hasLocalDebugSession() {
        return localDebugSessionId != null && !localDebugSessionId.isEmpty();
    }

    /**
     * Joins up to three cookies with "; ", skipping empty ones, and sid_tt falls back to the
     * session id. Example: session id "abc" with no sid_tt and no ss value gives "sessionid=abc;
     * sid_tt=abc".
     */
    public static String localDebugCookieHeader() {
        if (!hasLocalDebugSession()) {
            return "";
        }
        ArrayList<String> parts = new ArrayList<>();
        addCookie(parts, "sessionid", localDebugSessionId);
        addCookie(parts, "sid_tt", localDebugSidTt.isEmpty() ? localDebugSessionId : localDebugSidTt);
        addCookie(parts, "sessionid_ss", localDebugSessionIdSs);
        return TextUtils.join("; ", parts);
    }

    /**
     * Returns an empty map when there is no debug session. Otherwise Cookie is always present
     * because the session id is non-empty. The version header defaults to "3.0" and User-Agent to
     * DEFAULT_USER_AGENT. The web id, account and Referer headers appear only when configured. A
     * new map is built on each call.
     */
    public static Map<String, String> localDebugWebHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!hasLocalDebugSession()) {
            return headers;
        }
        putHeaderIfNotEmpty(headers, "Cookie", localDebugCookieHeader());
        putHeaderIfNotEmpty(headers, "x-space-webid", localDebugWebId);
        putHeaderIfNotEmpty(headers, "x-coze-account", localDebugAccountId);
        putHeaderIfNotEmpty(headers, "Referer", localDebugReferer);
        putHeaderIfNotEmpty(headers, "x-coze-version", localDebugWebVersion.isEmpty() ? "3.0" : localDebugWebVersion);
        putHeaderIfNotEmpty(headers, "User-Agent", localDebugWebUserAgent.isEmpty() ? DEFAULT_USER_AGENT : localDebugWebUserAgent);
        return headers;
    }

    /**
     * Writes the same cookies as localDebugCookieHeader, with the same sid_tt fallback and the
     * same skipping of empty values, into the WebView CookieManager for both hosts. Each is set as
     * a Secure, SameSite=None cookie on path /. Errors are only logged.
     */
    public static void syncLocalDebugCookies() {
        if (!hasLocalDebugSession()) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String[] urls = new String[]{"https://www.service.example", "https://space.service.example"};
            Map<String, String> cookies = new HashMap<>();
            cookies.put("sessionid", localDebugSessionId);
            cookies.put("sid_tt", localDebugSidTt.isEmpty() ? localDebugSessionId : localDebugSidTt);
            cookies.put("sessionid_ss", localDebugSessionIdSs);

            for (String url : urls) {
                for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                    if (cookie.getValue() == null || cookie.getValue().isEmpty()) {
                        continue;
                    }
                    String cookieString = cookie.getKey()
                            + "=" + cookie.getValue()
                            + "; Path=/; Secure; SameSite=None";
                    cookieManager.setCookie(url, cookieString);
                }
            }
            // flush() writes the cookies just set to persistent storage instead of waiting for the
            // periodic sync.
            cookieManager.flush();
        } catch (Exception e) {
            Log.e(TAG, "Error syncing local debug cookies: " + e.getMessage());
        }
    }

    private static void addCookie(ArrayList<String> parts, String name, String value) {
        if (value != null && !value.isEmpty()) {
            parts.add(name + "=" + value);
        }
    }

    private static void putHeaderIfNotEmpty(Map<String, String> headers, String name, String value) {
        if (value != null && !value.isEmpty()) {
            headers.put(name, value);
        }
    }

    @Override
    public void handleOnDestroy() {
        // Detaches the SDK listener that load() added.
        clearBDEventListener();
    }

    /**
     * Looks up a public method of TTTokenManager after touching its static state, then rethrows
     * any failure after logging it, so the caller's catch block decides the response.
     */
    private Method getTTTokenManagerMethod(String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        try {
            // Reading a static field makes sure TTTokenManager is initialized
            int tokenManagerState = TTTokenManager.a;
            return TTTokenManager.class.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            Log.e(TAG, "Error getting TTTokenManager method: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Gets the account delegate singleton, builds a DefaultAccountEventListener bound to this
     * plugin and registers it with addListener, all by reflection. The flag is set only after
     * addListener returns, so after a failed attempt a later call tries again; any exception is
     * logged and swallowed.
     */
    public void setupBDEventListener() {
        try {
            if (bdEventListenerInitialized) {
                return;
            }
            Class<?> bdAccountDelegateClass = BDAccountDelegateInner.class;
            Method instanceMethod = bdAccountDelegateClass.getMethod("instance");
            Object bdAccountInstance = instanceMethod.invoke(null);

            Class<?> bdAccountClass = IBDAccount.class;
            Class<?> bdAccountListenerClass = BDAccountEventListener.class;

            Method addListenerMethod = bdAccountClass.getMethod("addListener", bdAccountListenerClass);
            bdEventListener = DefaultAccountEventListener.class.getConstructor(AccountPlugin.class).newInstance(this);

            addListenerMethod.invoke(bdAccountInstance, bdEventListener);
            bdEventListenerInitialized = true;
        } catch (Exception e) {
            Log.e(TAG, "Error setupBDEventListener: " + e.getMessage());
        }
    }

    /**
     * Calls removeListener with the stored listener when there is one, then resets the flag so
     * setupBDEventListener can register again. The listener reference itself is kept. If a
     * reflective step throws, the flag keeps its old value.
     */
    public void clearBDEventListener() {
        try {
            if (bdEventListener != null) {
                Class<?> bdAccountListenerClass = Class.forName("com.bytedance.sdk.account.api.BDAccountListener");
                Class<?> bdAccountDelegateClass = BDAccountDelegateInner.class;
                Method instanceMethod = bdAccountDelegateClass.getMethod("instance");
                Object bdAccountInstance = instanceMethod.invoke(null);
                Class<?> bdAccountClass = IBDAccount.class;
                Method removeListenerMethod = bdAccountClass.getMethod("removeListener", bdAccountListenerClass);
                removeListenerMethod.invoke(bdAccountInstance, bdEventListener);
            }
            bdEventListenerInitialized = false;
        } catch (Exception e) {
            Log.e(TAG, "Error clearBDEventListener: " + e.getMessage());
        }
    }

    /**
     * Relays an account event to the JavaScript listeners subscribed to eventName through
     * Capacitor's notifyListeners.
     */
    public void notifyAccountEvent(String eventName, JSObject data) {
        notifyListeners(eventName, data);
    }

    /**
     * Resolves { isLogin } with the value of the token manager's static isLogin(); reflection or
     * SDK failures reject the call.
     */
    @PluginMethod
    public void isLogin(PluginCall call) {
        try {
            int tokenManagerState = TTTokenManager.a;
            Method isLoginMethod = TTTokenManager.class.getMethod("isLogin");
            Boolean isLogin = (Boolean) isLoginMethod.invoke(null);
            JSObject ret = new JSObject();
            ret.put("isLogin", isLogin);
            call.resolve(ret);
        } catch (Exception e) {
            Log.e(TAG, "Error calling isLogin: " + e.getMessage());
            call.reject("Error checking login status", e);
        }
    }

    /**
     * Invokes the token manager's updateToken and reports only whether that invocation threw. It
     * never rejects: on failure it resolves success false with the exception message.
     */
    @PluginMethod
    public void tryTokenBeat(PluginCall call) {
        try {
            Method updateTokenMethod = getTTTokenManagerMethod("updateToken");
            updateTokenMethod.invoke(null);
            JSObject ret = new JSObject();
            ret.put("success", true);
            call.resolve(ret);
        } catch (Exception e) {
            Log.e(TAG, "Error calling tryTokenBeat: " + e.getMessage());
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("errorMsg", e.getMessage());
            call.resolve(ret);
        }
    }

    /**
     * With a debug session active, re-syncs the WebView cookies and resolves with the debug
     * session id, an empty token and localDebug true. Otherwise it resolves an empty session id
     * and the token manager's X-TT token.
     */
    @PluginMethod
    public void getSessionInfo(PluginCall call) {
        try {
            if (hasLocalDebugSession()) {
                syncLocalDebugCookies();
                JSObject ret = new JSObject();
                ret.put("sessionId", localDebugSessionId);
                ret.put("xTtToken", "");
                ret.put("localDebug", true);
                call.resolve(ret);
                return;
            }

            int tokenManagerState = TTTokenManager.a;
            Method getXTTTokenMethod = TTTokenManager.class.getMethod("getXTTToken");
            String xTtToken = (String) getXTTTokenMethod.invoke(null);
            JSObject ret = new JSObject();
            ret.put("sessionId", "");
            ret.put("xTtToken", xTtToken);
            call.resolve(ret);
        } catch (Exception e) {
            Log.e(TAG, "Error getting session info: " + e.getMessage());
            call.reject("Error getting session info", e);
        }
    }

    /**
     * Starts SSO login with an authorization code. DefaultAccountApiCall is constructed with the
     * PluginCall and handed to the SDK, so this method resolves the call itself only when setup or
     * the invocation throws.
     */
    @PluginMethod
    public void ssoWithAuthCodeLogin(PluginCall call) {
        try {
            Log.i(TAG, "start ssoWithAuthCodeLogin");
            // Missing inputs default to empty strings and platform id 0, which is sent as the
            // string "0".
            String authCode = call.getString("code", "");
            String platformAppId = String.valueOf(call.getInt("platformId", 0));
            String platform = call.getString("platformName", "");
            JSONObject extraParams = call.getObject("extraParams", null);
            
            Class<?> bdPlatformImplClass = BDAccountPlatformImpl.class;
            Method instanceMethod = bdPlatformImplClass.getMethod("instance");
            Object platformInfo = instanceMethod.invoke(null);
       
            Class<?> apiCallClass = DefaultAccountApiCall.class;
            Constructor<?> apiCallConstructor = apiCallClass.getConstructor(PluginCall.class);
            Object apiCall = apiCallConstructor.newInstance(call);
                        
            // Copies extraParams into a plain Map because the SDK method takes Map rather than
            // JSONObject. Values keep their JSON types, so nested objects stay JSONObject
            // instances.
            Map<String, Object> extraMap = new HashMap<>();
            if (extraParams != null) {
                Iterator<String> keys = extraParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extraParams.get(key);
                    extraMap.put(key, value);
                }
            }
                       
            // getMethod needs the exact signature, including the primitive long; a mismatch throws
            // NoSuchMethodException and the call resolves with success false.
            Method ssoLoginMethod = bdPlatformImplClass.getMethod("ssoWithAuthCodeLogin",
                    String.class, String.class, String.class, long.class, Map.class, AbsApiCall.class);
            
            // Only whether the auth code was empty is logged, never its value.
            Log.i(TAG, "invoke ssoWithAuthCodeLogin with platformAppId:" + platformAppId + " platform:" + platform
                    + " authCode:" + (authCode == null || authCode.isEmpty() ? "<empty>" : "<redacted>"));
            ssoLoginMethod.invoke(platformInfo, platformAppId, platform, authCode, 0L, extraMap, apiCall);

        } catch (Exception e) {
            Log.e(TAG, "Error in BD SSO login: " + e.getMessage());
	       	e.printStackTrace();
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("errorMsg", e.getMessage());
            call.resolve(ret);
        }
    }

    /**
     * If the account delegate reports a positive user id, resolves with its cached user data under
     * userInfo. Otherwise it asks the token manager to fetch user info for the given scene, which
     * defaults to "normal", and hands the PluginCall and the key name "userInfo" to a
     * GetDataServiceCallback.
     */
    @PluginMethod
    public void getUserInfo(PluginCall call) {
        try {
            int tokenManagerState = TTTokenManager.a;
            Class<?> bdAccountDelegateClass = BDAccountDelegateInner.class;
            Method instanceMethod = bdAccountDelegateClass.getMethod("instance");
            Object bdAccountInstance = instanceMethod.invoke(null);

            Class<?> bdAccountClass = IBDAccount.class;
            Method getUserInfoMethod = bdAccountClass.getMethod("getUserInfo");
            Object userInfo = getUserInfoMethod.invoke(bdAccountInstance);
            Log.i(TAG, "getUserInfo: " + userInfo);
            Class<?> userInfoModelClass = userInfo.getClass();
            Method getUserIdMethod = userInfoModelClass.getMethod("getUserId");
            Method getUserDataMethod = userInfoModelClass.getMethod("getUserData");
            // The reflective call returns a boxed Long that the cast unboxes; a user id of 0 or
            // less counts as having no cached user.
            long userId = (long) getUserIdMethod.invoke(userInfo);
            if (userId > 0) {
                JSObject uInfo = new JSObject();
                uInfo.put("userInfo", getUserDataMethod.invoke(userInfo));
                call.resolve(uInfo);
            } else {
                Class<?> userInfoCallbackClass = GetDataServiceCallback.class;
                Constructor<?> callbackConstructor = userInfoCallbackClass.getConstructor(PluginCall.class, String.class);
                Object callback = callbackConstructor.newInstance(call, "userInfo");

                Method userInfoMethod = TTTokenManager.class.getMethod("userInfo", String.class, ITokenService.Callback.class);
                String scene = call.getString("scene", "normal");
                userInfoMethod.invoke(null, scene, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in getUserInfo: " + e.getMessage());
	       	e.printStackTrace();
            final JSObject ret = new JSObject();
            call.resolve(ret);
        }
    }

    /**
     * Asks the token manager to log out for the given scene, which defaults to "user_logout", and
     * passes a DefaultTokenServiceCallback built around the PluginCall. Only a failure during the
     * reflective setup or invocation resolves here, with success false.
     */
    @PluginMethod
    public void logout(PluginCall call) {
        try {
            int tokenManagerState = TTTokenManager.a;
            
            Class<?> tokenCallbackClass = DefaultTokenServiceCallback.class;
            Constructor<?> callbackConstructor = tokenCallbackClass.getConstructor(PluginCall.class);
            Object callback = callbackConstructor.newInstance(call);
            Method logoutMethod = TTTokenManager.class.getMethod("logout",
                    String.class, ITokenService.Callback.class);
            
            String scene = call.getString("scene", "user_logout");
            Log.i(TAG, "logout called, scene=" + scene);
            logoutMethod.invoke(null, scene, callback);
            Log.i(TAG, "logout invoked, scene=" + scene);
        } catch (Exception e) {
            Log.e(TAG, "Error in logout: " + e.getMessage());
	       	e.printStackTrace();
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("errorMsg", e.getMessage());
            call.resolve(ret);
        }
    }

    /**
     * Rejects when the path is empty or names no existing file, then calls the information API's
     * uploadAvatar with an anonymous callback. Both callback paths resolve rather than reject.
     * Success carries the response's success flag and web URI. Errors carry success false, the
     * numeric error code and, when a response exists, its message.
     */
    @PluginMethod
    public void uploadAvatar(PluginCall call) {
        try {
            String avatarPath = call.getString("path");
            if (avatarPath == null || avatarPath.isEmpty()) {
                call.reject("Avatar path is required");
                return;
            }
            
            File avatarFile = new File(avatarPath);
            if (!avatarFile.exists()) {
                call.reject("Avatar file not exists: " + avatarPath);
                return;
            }
                       
            // Repeats the singleton lookup in case it failed during load().
            if (informationApiInstance == null) {
                initInformationApi();
            }
            
            Method uploadAvatarMethod = informationApiClass.getMethod("uploadAvatar", String.class, UploadAvatarCallback.class);
            
            // The callback captures the PluginCall, so whichever of onSuccess or onError runs
            // settles it.
            UploadAvatarCallback callback = new UploadAvatarCallback() {
                @Override
                public void onSuccess(UploadAvatarResponse response) {
                    Log.i(TAG, "uploadAvatar onSuccess: response=" + response);

                    JSObject ret = new JSObject();
                    if (response != null) {
                        ret.put("success", response.success);
                        ret.put("webUri", response.getWebUri());
                    } else {
                        ret.put("success", false);
                    }
                    call.resolve(ret);
                }

                @Override
                public void onError(UploadAvatarResponse response, int error) {
                    Log.e(TAG, "uploadAvatar onError: error=" + error + ", response=" + response);
                    if (response != null) {
                        Log.e(TAG, "uploadAvatar onError: errorMsg=" + response.errorMsg);
                    }

                    JSObject ret = new JSObject();
                    ret.put("success", false);
                    ret.put("errorCode", error);
                    if (response != null) {
                        ret.put("errorMsg", response.errorMsg);
                    }
                    call.resolve(ret);
                }
            };
            
            uploadAvatarMethod.invoke(informationApiInstance, avatarPath, callback);
        } catch (Exception e) {
            Log.e(TAG, "Error in uploadAvatar: " + e.getMessage());
            e.printStackTrace();
            JSObject ret = new JSObject();
            ret.put("success", false);
            ret.put("errorMsg", e.getMessage());
            call.resolve(ret);
        }
    }

}
