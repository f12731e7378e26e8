// Stand-in for the verification SDK's JSON helper (com.bytedance.bdturing.utils.JsonUtils): puts a value, and a
// key the object refuses is left out.
package com.bytedance.bdturing.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static void putValue(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignore) {
        }
    }
}
