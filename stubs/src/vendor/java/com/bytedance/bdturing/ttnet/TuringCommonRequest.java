// Stand-in for the verification SDK's request to its server (com.bytedance.bdturing.ttnet.TuringCommonRequest).
// The verification server is not rebuilt here: every post (plain or multipart) is refused with an error, so nothing
// is ever verified.
package com.bytedance.bdturing.ttnet;

import com.bytedance.retrofit2.mime.TypedOutput;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class TuringCommonRequest {
    private final String mUrl;

    public TuringCommonRequest(String url, Map<String, String> query, Map<String, String> form,
                               Map<String, String> headers) {
        this(url, query, form, null, headers);
    }

    public TuringCommonRequest(String url, Map<String, String> query, Map<String, String> form, JSONObject json,
                               Map<String, String> headers) {
        mUrl = url;
    }

    public void doPost(ITuringNetworkCallBack callback) {
        callback.onError(new IOException("no verification server for " + mUrl));
    }

    public void doMultipartPost(Map<String, TypedOutput> parts, ITuringNetworkCallBack callback) {
        callback.onError(new IOException("no verification server for " + mUrl));
    }
}
