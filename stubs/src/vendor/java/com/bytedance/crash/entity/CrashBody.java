// Stand-in for the crash SDK's crash body helpers (com.bytedance.crash.entity.CrashBody, not in the tree): a value
// goes under its key in the named sub-object, made when missing; storage info goes under "storage".
package com.bytedance.crash.entity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashBody {
    private CrashBody() {
    }

    public static void putInJson(JSONObject body, String group, String key, Object value) throws JSONException {
        JSONObject sub = body.optJSONObject(group);
        if (sub == null) {
            sub = new JSONObject();
            body.put(group, sub);
        }
        sub.put(key, value);
    }

    public static void setStorageInfo(JSONObject body, JSONObject storage) throws JSONException {
        body.put("storage", storage);
    }
}
