/*
 * Base OkHttp callback that turns both outcomes into two abstract hooks. onResponse reads the
 * whole body as a string and passes it on, together with the CJPayHSINetRequest recovered from the
 * request tag. onFailure passes only that request. getErrorObj builds the JSON object that
 * subclasses use to report network errors.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.network.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CJPayHSINetCallback
 * <p>
 * 处理接口相关返回值
 */

public abstract class CJPayHSINetCallback implements Callback {

    public static final int NET_ERROR_CODE = -99;
    public static final String NET_ERROR_MESSAGE = "Weak connection, please check";

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() consumes the body, so handlers receive the text and must not read the body of
        // the passed Response a second time.
        handleResponse(response.body().string(), getRequest(response.request()), response);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        handleFailure(getRequest(call.request()));
    }

    public abstract void handleResponse(@Nullable String body, CJPayHSINetRequest request, Response response);

    public abstract void handleFailure(CJPayHSINetRequest request);

    public CJPayHSINetRequest getRequest(Request request) {
        // Returns null when the request was not tagged with a CJPayHSINetRequest, so handlers must
        // accept a null request.
        if (request != null && request.tag() instanceof CJPayHSINetRequest) {
            return (CJPayHSINetRequest) request.tag();
        }

        return null;
    }

    public JSONObject getErrorObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("error_code", NET_ERROR_CODE);
            // Uses the resource string when the host application context is set, and falls back to
            // the fixed English text otherwise.
            obj.put("error_msg", CJPayHostInfo.applicationContext != null ? CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_network_exception) : NET_ERROR_MESSAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
