// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.okhttp.CJPayHSHttpRequest: builds the okhttp
// requests (form POST, JSON POST, GET with query params), each with the headers given and tagged with this request
// so CJPayHSINetCallback can hand it back.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CJPayHSHttpRequest extends CJPayHSINetRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Request.Builder builder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(this);
        if (headerParams != null) {
            for (Map.Entry<String, String> header : headerParams.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    @Override
    public Request getRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (data != null) {
            for (Map.Entry<String, String> field : data.entrySet()) {
                if (field.getKey() != null && field.getValue() != null) form.add(field.getKey(), field.getValue());
            }
        }
        return builder(url).post(form.build()).build();
    }

    @Override
    public Request getJSONRequest() {
        String body = jsonData == null ? "{}" : jsonData.toString();
        return builder(url).post(RequestBody.create(body, JSON)).build();
    }

    @Override
    public Request requestForGet() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (getParams != null) {
            for (Map.Entry<String, String> param : getParams.entrySet()) {
                if (param.getKey() != null) httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder(httpUrl.build().toString()).get().build();
    }
}
