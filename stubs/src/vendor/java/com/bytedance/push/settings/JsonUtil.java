// Stand-in for the push SDK's JSON helper (com.bytedance.push.settings.JsonUtil): a key's boolean as JSONObject reads it.
package com.bytedance.push.settings;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }
}
