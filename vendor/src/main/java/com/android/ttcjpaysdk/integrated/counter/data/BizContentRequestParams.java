/*
 * Holds the fields of a business-content request and serializes them into a JSON string,
 * converting the string map into a nested JSON object.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BizContentRequestParams {

    //业务 信息
    public Map<String, String> params;
    public String service;

    //客户端环境数据
    public String cd_raw_url;
    public String refer;

    //安全校验
    public RiskInfo risk_info;

    /**
     * Returns null both for a null map and when a put throws JSONException. toJsonString treats
     * both cases as having no params.
     */
    private JSONObject mapToJSONObj(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The "params" key is always written: an object when conversion succeeds, otherwise an
            // empty string. For example, params == null gives {"params":""}.
            if (params != null) {
                JSONObject jsonObj = mapToJSONObj(params);
                if (jsonObj != null) {
                    jsonObject.put("params", jsonObj);
                } else {
                    jsonObject.put("params", "");
                }
            } else {
                jsonObject.put("params", "");
            }
            // Each of these keys is left out entirely when its field is null.
            if (service != null) {
                jsonObject.put("service", service);
            }
            if (cd_raw_url != null) {
                jsonObject.put("cd_raw_url", cd_raw_url);
            }
            if (risk_info != null) {
                jsonObject.put("risk_info", risk_info.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException makes the whole result null, so callers must handle a null string.
            return null;
        }

        return jsonObject.toString();
    }
}
