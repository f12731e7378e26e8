/*
 * Narrows the callback to one response hook that always receives a JSON object. An empty or
 * unparsable body goes through handleFailure, which passes getErrorObj, so the hook sees
 * error_code -99 instead of an exception.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import android.text.TextUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CJPayHSINetResponse
 * <p>
 * 处理接口相关返回值
 */

public abstract class CJPayHSINetResponse extends CJPayHSINetCallback {

    @Override
    public void handleResponse(String body, CJPayHSINetRequest request, Response response){
        if (TextUtils.isEmpty(body)) {
            handleFailure(request);
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObj is null here only when parsing threw, since the constructor either returns an
        // object or throws.
        if (null == jsonObj) {
            handleFailure(request);

            return;
        }
        response(request, jsonObj);
    }

    @Override
    public void handleFailure(CJPayHSINetRequest request) {
        response(request, getErrorObj());
    }

    public abstract void response(CJPayHSINetRequest request, JSONObject jsonObj);


}
