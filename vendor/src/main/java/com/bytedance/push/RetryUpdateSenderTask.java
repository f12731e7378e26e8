/*
 * Holds one retryable update request, made of string parameters and a force flag, and round-trips
 * it through JSON shaped {"params":{...},"forceUpdate":b}. The map is copied on construction and
 * in getParams, so later changes by callers do not alter the stored parameters.
 */
package com.bytedance.push;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryUpdateSenderTask {
    private final Map<String, String> params;
    private final boolean forceUpdate;

    public RetryUpdateSenderTask(Map<String, String> params, boolean forceUpdate) {
        // A null map throws NullPointerException here.
        this.params = new HashMap<>(params);
        this.forceUpdate = forceUpdate;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject paramsObject = new JSONObject(params);
        jsonObject.put("params", paramsObject);
        jsonObject.put("forceUpdate", forceUpdate);
        return jsonObject;
    }

    public static RetryUpdateSenderTask fromJson(JSONObject jsonObject) throws JSONException {
        // Unlike the writer, the reader is strict: a missing "params" or "forceUpdate", or one of
        // the wrong type, throws JSONException. For example
        // {"params":{"a":"1"},"forceUpdate":true} restores the map {a=1} with the flag true.
        JSONObject paramsObject = jsonObject.getJSONObject("params");
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = paramsObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = paramsObject.getString(key);
            params.put(key, value);
        }
        boolean forceUpdate = jsonObject.getBoolean("forceUpdate");
        return new RetryUpdateSenderTask(params, forceUpdate);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(params);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
