/*
 * Keeps static settings for blocking requests during token beat, read from the passport_config
 * object of a server config JSON. onServerConfigChanged first restores every setting to its
 * default. Then, only if blocking is enabled, it overwrites the limits and adds bypass paths. The
 * numeric getters swap in the default for any value at or below zero, so callers only see positive
 * limits.
 */
package com.bytedance.melveren.auth;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountSDKControlConfig {
    private static final String PASSPORT_CONFIG_KEY = "passport_config";
    private static final String TOKEN_BEAT_BLOCK_ENABLED_KEY = "wait_passport_auth_enabled";
    private static final String TOKEN_BEAT_BLOCK_MAX_REQ_COUNT_KEY = "block_max_req_count";
    private static final String TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS_KEY = "block_max_time_ms";
    private static final String TOKEN_BEAT_BLOCK_RANDOM_SEND_LOW_LIMIT_MS_KEY =
            "random_delay_lowlimit_ms";
    private static final String TOKEN_BEAT_BLOCK_RANDOM_SEND_UPPER_LIMIT_MS_KEY =
            "random_delay_uplimit_ms";
    private static final String TOKEN_BEAT_BLOCK_BYPASS_PATH_LIST_KEY = "block_bypass_path_list";
    private static final String TOKEN_BEAT_BLOCK_SYNC_REQ_UI_THREAD_DISABLE_KEY =
            "avoid_block_ui_thread";

    private static final int DEFAULT_TOKEN_BEAT_BLOCK_MAX_REQ_COUNT = 10;
    private static final int DEFAULT_TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS = 2000;
    private static final int DEFAULT_RANDOM_SEND_LOW_LIMIT_MS = 300;
    private static final int DEFAULT_RANDOM_SEND_UPPER_LIMIT_MS = 3000;

    /**
     * Starts true, so blocking is on before any server config arrives.
     */
    private static final AtomicBoolean sTokenBeatBlockEnabled = new AtomicBoolean(true);
    private static int sTokenBeatMaxDelayTimeMs = DEFAULT_TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS;
    private static int sTokenBeatBlockMaxRequestCount = DEFAULT_TOKEN_BEAT_BLOCK_MAX_REQ_COUNT;
    private static int sRandomSendLowLimitMs = DEFAULT_RANDOM_SEND_LOW_LIMIT_MS;
    private static int sRandomSendUpperLimitMs = DEFAULT_RANDOM_SEND_UPPER_LIMIT_MS;
    /**
     * A copy-on-write set lets isBypassTokenBeatBlockPath iterate while a config update clears and
     * refills it.
     */
    private static final Set<String> sTokenBeatBlockBypassPathList =
            new CopyOnWriteArraySet<>();
    private static boolean sSyncReqUiThreadBlockDisable = true;

    public static boolean isTokenBeatBlockEnabled() {
        return sTokenBeatBlockEnabled.get();
    }

    public static int getTokenBeatBlockMaxRequestCount() {
        // If the server sends 0 or -5 for the count, this returns 10.
        return sTokenBeatBlockMaxRequestCount <= 0 ? DEFAULT_TOKEN_BEAT_BLOCK_MAX_REQ_COUNT
                : sTokenBeatBlockMaxRequestCount;
    }

    public static int getTokenBeatMaxDelayTimeMs() {
        return sTokenBeatMaxDelayTimeMs <= 0 ? DEFAULT_TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS
                : sTokenBeatMaxDelayTimeMs;
    }

    public static int getRandomSendLowLimitMs() {
        return sRandomSendLowLimitMs <= 0 ? DEFAULT_RANDOM_SEND_LOW_LIMIT_MS
                : sRandomSendLowLimitMs;
    }

    public static int getRandomSendUpperLimitMs() {
        return sRandomSendUpperLimitMs <= 0 ? DEFAULT_RANDOM_SEND_UPPER_LIMIT_MS
                : sRandomSendUpperLimitMs;
    }

    public static boolean isSyncReqUiThreadBlockDisable() {
        return sSyncReqUiThreadBlockDisable;
    }

    /**
     * A path matches only when it equals a listed entry, ignoring case. For example, "/a/b"
     * matches "/A/B" but not "/a/b/c". A null or empty path, or an empty list, gives false.
     */
    public static boolean isBypassTokenBeatBlockPath(String requestPath) {
        if (TextUtils.isEmpty(requestPath) || sTokenBeatBlockBypassPathList.isEmpty()) {
            return false;
        }
        for (String path : sTokenBeatBlockBypassPathList) {
            if (requestPath.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    public static void onServerConfigChanged(JSONObject serverConfig) {
        // Returns before the reset, so a null or empty config keeps the previous settings.
        if (serverConfig == null || serverConfig.length() == 0) {
            return;
        }
        // The reset runs before passport_config is checked, so a config without that object puts
        // every setting back to its default.
        resetTncConfig();
        JSONObject passportConfig = serverConfig.optJSONObject(PASSPORT_CONFIG_KEY);
        if (passportConfig == null || passportConfig.length() == 0) {
            return;
        }
        // A missing key counts as 1, which means enabled. Any positive value enables blocking, and
        // zero or a negative value disables it.
        boolean enabled = passportConfig.optInt(TOKEN_BEAT_BLOCK_ENABLED_KEY, 1) > 0;
        sTokenBeatBlockEnabled.set(enabled);

        // When blocking is disabled, the other fields keep the defaults the reset just wrote.
        if (enabled) {
            sTokenBeatBlockMaxRequestCount =
                    passportConfig.optInt(TOKEN_BEAT_BLOCK_MAX_REQ_COUNT_KEY,
                            DEFAULT_TOKEN_BEAT_BLOCK_MAX_REQ_COUNT);
            sTokenBeatMaxDelayTimeMs = passportConfig.optInt(
                    TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS_KEY, DEFAULT_TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS);
            sRandomSendLowLimitMs = passportConfig.optInt(
                    TOKEN_BEAT_BLOCK_RANDOM_SEND_LOW_LIMIT_MS_KEY, DEFAULT_RANDOM_SEND_LOW_LIMIT_MS);
            sRandomSendUpperLimitMs = passportConfig.optInt(
                    TOKEN_BEAT_BLOCK_RANDOM_SEND_UPPER_LIMIT_MS_KEY,
                    DEFAULT_RANDOM_SEND_UPPER_LIMIT_MS);
            // Adds to the set the reset just emptied, so only the paths in this config remain, and
            // duplicates collapse.
            sTokenBeatBlockBypassPathList.addAll(getSetFromJSONArray(passportConfig,
                    TOKEN_BEAT_BLOCK_BYPASS_PATH_LIST_KEY));
            // A missing key gives true.
            sSyncReqUiThreadBlockDisable = passportConfig.optInt(
                    TOKEN_BEAT_BLOCK_SYNC_REQ_UI_THREAD_DISABLE_KEY, 1) > 0;
        }
    }

    private static void resetTncConfig() {
        sTokenBeatBlockEnabled.set(true);
        sTokenBeatBlockMaxRequestCount = DEFAULT_TOKEN_BEAT_BLOCK_MAX_REQ_COUNT;
        sTokenBeatMaxDelayTimeMs = DEFAULT_TOKEN_BEAT_BLOCK_MAX_DELAY_TIME_MS;
        sRandomSendLowLimitMs = DEFAULT_RANDOM_SEND_LOW_LIMIT_MS;
        sRandomSendUpperLimitMs = DEFAULT_RANDOM_SEND_UPPER_LIMIT_MS;
        sTokenBeatBlockBypassPathList.clear();
        sSyncReqUiThreadBlockDisable = true;
    }

    /**
     * Returns an empty set when the object or array is missing. Otherwise it collects the array's
     * non-empty string values.
     */
    private static Set<String> getSetFromJSONArray(JSONObject jsonObject, String key) {
        Set<String> set = new HashSet<>();
        if (jsonObject == null) {
            return set;
        }
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray == null || jsonArray.length() == 0) {
            return set;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String value = jsonArray.optString(i);
            if (!TextUtils.isEmpty(value)) {
                set.add(value);
            }
        }
        return set;
    }
}
