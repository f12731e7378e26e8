/*
 * Declares how to register shared params under an id and attach that id to event params.
 */
package com.bytedance.applog.extract;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ParamsExtractApi  {

    String KEY_CP_IDS = "__applog_cp_ids";

    @Nullable
    String createCommonParams(JSONObject params);

    void appendCommonParamsId(JSONObject params, String cpId);
}
