/*
 * Collects the fields of one dtrait_plaintext event in static fields, which callers fill before
 * calling onEvent. onEvent always sends when a log dependency exists, with no whitelist or
 * sampling, then clears the fields. The factor loader map adds three keys per loader type to the
 * JSON. The fields are neither volatile nor locked, and the loader map is not reset by clear.
 */
package com.ss.android.deviceregister.dtrait.model;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DTraitPlainEvent {

    /**
     * Per-loader-type result objects. Each one is read for its "duration", "value" and "error"
     * entries.
     */
    private static Map<String, JSONObject> info = new HashMap<>();

    public static void setFactorLoaderInfo(Map<String, JSONObject> map) {
        DTraitPlainEvent.info = map;
    }

    private static long duration = Integer.MIN_VALUE;

    public static void setDuration(long duration) {
        DTraitPlainEvent.duration = duration;
    }

    /**
     * Null until clear() or a setter assigns it. While null, putOpt leaves the "error" key out.
     */
    private static String error;
    public static void setError(String error) {
        DTraitPlainEvent.error = error;
    }

    public static long getDuration() {
        return duration;
    }

    public static String getBusinessPath() {
        return businessPath;
    }

    public static void setBusinessPath(String businessPath) {
        DTraitPlainEvent.businessPath = businessPath;
    }

    /// 调用方标识的业务标识
    private static String businessPath = "";

    /// gen 结果
    private static boolean plainResult = false;

    public static void setPlainResult(boolean plainResult) {
        DTraitPlainEvent.plainResult = plainResult;
    }

    public static boolean getPlainResult() {
        return plainResult;
    }

    private static void clear() {
        plainResult = false;
        businessPath = "";
        duration = Integer.MIN_VALUE;
        error = "";
    }

    private static JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("result", getPlainResult());
            // The reported duration adds the trace time recorded under the "01_collect_dtrait_map
            // " key to the stored duration.
            jsonObject.putOpt("duration", getDuration() + DTraitTraceUtil.getElapsedTime("01_collect_dtrait_map "));
            jsonObject.putOpt("path", getBusinessPath());
            jsonObject.putOpt("params_for_special", "uc_login");
            jsonObject.putOpt("error", error);
            String prex = "";
            if (!info.isEmpty()) {
                for (String type : info.keySet()) {
                    prex = type;
                    JSONObject jInfo = info.get(type);
                    // Example: loader type "a" with {"duration":5,"value":"x","error":""} yields
                    // a_duration=5, a_result=true and a_error="". An empty or missing value makes
                    // a_result false.
                    jsonObject.putOpt(prex + "_duration", jInfo.optLong("duration"));
                    jsonObject.putOpt(prex + "_result", !TextUtils.isEmpty(jInfo.optString("value")));
                    jsonObject.putOpt(prex + "_error", jInfo.optString("error"));
                }
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    public static void onEvent() {
        if (Logger.debug()) {
            Logger.d("[dt] [onEvent] dtrait_plaintext: " + toJSON());
        }
        ILogDepend depend = RegisterServiceController.getLogDepend();
        if (depend == null) {
            return;
        }
        // The sent JSON is rebuilt here, separately from the debug one. Without a log dependency
        // the method returns before clear(), so the fields carry over to the next event.
        depend.onDeviceRegisterEvent("dtrait_plaintext", toJSON());
        clear();
    }


}
