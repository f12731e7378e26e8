// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetRequest: what a request
// carries (url, form or JSON data, query params, headers, callback) and the okhttp requests it turns into.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public abstract class CJPayHSINetRequest {
    protected String url;
    protected Map<String, String> data;
    protected JSONObject jsonData;
    protected CJPayHSINetCallback response;
    protected Map<String, String> headerParams;
    protected Map<String, String> getParams;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setJSONData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void setResponse(CJPayHSINetCallback response) {
        this.response = response;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public void setGetParams(Map<String, String> getParams) {
        this.getParams = getParams;
    }

    public CJPayHSINetCallback getResponse() {
        return response;
    }

    /** A form POST of the data map. */
    public abstract Request getRequest();

    /** A POST of the JSON data. */
    public abstract Request getJSONRequest();

    /** A GET with the query params. */
    public abstract Request requestForGet();

    /** The url: CJPayHSHttpProvider.cancel matches a call by its request tag's text. */
    @Override
    public String toString() {
        return String.valueOf(url);
    }
}
