/*
 * Reads user preferences from SharedPreferences through an application context captured when the
 * class loads. isClipboardEnabled picks one of two sources. In a KMP session it reads a flat
 * boolean from the coze_runtime_kv file. Otherwise it resolves the logged-in user through
 * getCurrentUserId and parses that user's JSON blob from CapacitorStorage. getNativeAsrConfig
 * parses a separate settings JSON string from the same CapacitorStorage file. Each reader catches
 * exceptions and returns a default: true, null or an empty JSONObject.
 */
package com.elroren.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.elroren.CozeApplication;
import com.elroren.zlink.ZlinkSdkManager;

import org.json.JSONObject;

/**
 * 用户设置偏好读取（剪贴板、ASR 配置等）
 */
public class UserSettings {

    private static final String TAG = "UserSettings";

    private static final String USER_SETTINGS_PREFIX = "user_settings_";

    private static final String NATIVE_SETTINGS_KEY = "native_settings_json";

    private static final String CAPACITOR_STORAGE = "CapacitorStorage";

    private static final String KMP_STORAGE = "coze_runtime_kv";

    private static final String CLIPBOARD_ENABLED_KEY = "clipboard_enabled";

    /**
     * If the context is null at class load, both preference readers hit an exception, which is
     * caught, and they return their defaults.
     */
    private static final Context cozeAppContext = CozeApplication.getContext();

    /**
     * 获取当前用户 ID（通过反射从 BDAccountDelegate 的用户信息获取），无效或异常时返回 null。
     */
    public static String getCurrentUserId() {
        try {
            IBDAccountUserEntity userEntity = BDAccountDelegateInner.instance().getUserInfo();
            // getUserId is looked up on the entity's runtime class; a null entity, a missing
            // method or a non-Long return throws and is caught, yielding null.
            java.lang.reflect.Method method = userEntity.getClass().getMethod("getUserId");
            Long userId = (Long) method.invoke(userEntity);
            // Only positive IDs count: 12345 becomes "12345", while 0, a negative value or null
            // gives null.
            return (userId != null && userId > 0) ? String.valueOf(userId) : null;
        } catch (Exception e) {
            Log.e(TAG, "Error getting current user ID: " + e.getMessage());
            return null;
        }
    }

    /**
     * 读取 AppConf.nativeAsrConfig。
     * 从 native_settings_json 中取 app_conf.nativeAsrConfig。
     */
    public static JSONObject getNativeAsrConfig() {
        try {
            SharedPreferences prefs = cozeAppContext.getSharedPreferences(CAPACITOR_STORAGE, Context.MODE_PRIVATE);
            String nativeSettingsJson = prefs.getString(NATIVE_SETTINGS_KEY, null);

            if (nativeSettingsJson == null || nativeSettingsJson.isEmpty()) {
                return new JSONObject();
            }

            // For {"app_conf":{"nativeAsrConfig":{...}}} the inner object is returned; a missing
            // or non-object app_conf or nativeAsrConfig gives an empty object, and malformed JSON
            // throws into the catch.
            JSONObject nativeSettings = new JSONObject(nativeSettingsJson);
            JSONObject appConf = nativeSettings.optJSONObject("app_conf");
            if (appConf == null) return new JSONObject();
            JSONObject nativeAsrConfig = appConf.optJSONObject("nativeAsrConfig");
            return nativeAsrConfig != null ? nativeAsrConfig : new JSONObject();
        } catch (Exception e) {
            Log.w(TAG, "getNativeAsrConfig failed: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * 读取剪贴板开关。默认、异常时返回 true（不禁用）。
     */
    public static boolean isClipboardEnabled() {
        try {
            if (ZlinkSdkManager.isKmpSession()) {
                SharedPreferences kvPrefs = cozeAppContext.getSharedPreferences(KMP_STORAGE, Context.MODE_PRIVATE);
                // An absent key means enabled; a stored value that is not a boolean makes
                // getBoolean throw, which the catch also turns into true.
                if (kvPrefs.contains(CLIPBOARD_ENABLED_KEY)) {
                    return kvPrefs.getBoolean(CLIPBOARD_ENABLED_KEY, true);
                }
                return true;
            }
            // With no logged-in user there is no per-user key to read, so the clipboard stays
            // enabled.
            String userId = getCurrentUserId();
            if (userId == null) return true;

            SharedPreferences prefs = cozeAppContext.getSharedPreferences(CAPACITOR_STORAGE, Context.MODE_PRIVATE);
            // Per-user key, e.g. user ID 12345 gives "user_settings_12345".
            String key = USER_SETTINGS_PREFIX + userId;
            String json = prefs.getString(key, null);
            if (json == null || json.isEmpty()) return true;

            JSONObject settings = new JSONObject(json);
            // A missing key means enabled; otherwise getBoolean accepts true/false or the strings
            // "true"/"false", and any other value throws into the catch, which returns true.
            return !settings.has(CLIPBOARD_ENABLED_KEY) || settings.getBoolean(CLIPBOARD_ENABLED_KEY);
        } catch (Exception e) {
            return true;
        }
    }
}
