/*
 * Defines the contract between native request handling and a login-auth callback. RequestInfo
 * carries a request's URLs, headers and passport flag in, and AuthAction carries back an action
 * type plus a key/value map. AuthAction serializes itself as JSON under the keys action_type and
 * action_map, and gives an empty string whenever there is nothing to apply.
 */
package com.bytedance.frameworks.baselib.network.loginauth;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface NativeRequestLoginAuthStrategy {

    String TAG = "NativeRequestLoginAuth";

    interface LoginAuthCallback {
        @Nullable
        AuthAction checkPassportLoginHeader(@NonNull RequestInfo requestInfo);
    }

    /**
     * Source retention means only lint checks these values; at runtime actionType is a plain int,
     * and values outside 0 to 2 are not rejected.
     */
    @IntDef({AuthActionType.UNKNOWN, AuthActionType.INSERT, AuthActionType.DELETE})
    @Retention(RetentionPolicy.SOURCE)
    @interface AuthActionType {
        /**
         * 无效操作
         */
        int UNKNOWN = 0;
        /**
         * 添加登录态操作
         */
        int INSERT = 1;
        /**
         * 删除登录态操作
         */
        int DELETE = 2;
    }

    class AuthAction {

        private static final String KEY_ACTION_TYPE = "action_type";
        private static final String KEY_ACTION_MAP = "action_map";

        @AuthActionType
        public int actionType;
        @Nullable
        public Map<String, String> actionMap;

        public AuthAction(@AuthActionType int actionType, @Nullable Map<String, String> actionMap) {
            this.actionType = actionType;
            this.actionMap = actionMap;
        }

        /**
         * For example, INSERT with {"k":"v"} gives {"action_type":1,"action_map":{"k":"v"}}, while
         * UNKNOWN, a null map or an empty map all give "", the same result as a serialization
         * failure.
         */
        public String toJsonStr() {
            if (actionType == AuthActionType.UNKNOWN
                    || actionMap == null
                    || actionMap.isEmpty()) {
                return "";
            }
            try {
                JSONObject json = new JSONObject();
                json.put(KEY_ACTION_TYPE, actionType);
                JSONObject actionMapJson = new JSONObject();
                for (Map.Entry<String, String> entry : actionMap.entrySet()) {
                    actionMapJson.put(entry.getKey(), entry.getValue());
                }
                json.put(KEY_ACTION_MAP, actionMapJson);
                return json.toString();
            } catch (Exception e) {
                Logger.e(TAG, "au fail: " + e.getMessage());
                return "";
            }
        }
    }

    /**
     * Plain holder with public mutable fields; the constructor stores the given list and map
     * references as they are.
     */
    class RequestInfo {

        @Nullable
        public List<String> urls;

        @Nullable
        public Map<String, String> headers;

        public boolean enablePassport;

        public RequestInfo(@Nullable List<String> urls, @Nullable Map<String, String> headers, boolean enablePassport) {
            this.urls = urls;
            this.headers = headers;
            this.enablePassport = enablePassport;
        }
    }

}
