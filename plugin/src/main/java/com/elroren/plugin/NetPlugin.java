/*
 * Bridges a JavaScript "Net" call to a native HTTP request made through MelveRenAdapter.
 * requestHttpForJSON reads url, method, headers, body, withCredentials and timeout on the calling
 * thread, and may add a token header from TTTokenManager. It then hands the request to a pooled
 * worker thread, which converts headers with convertToTTHeaders, runs only GET or POST, and shapes
 * the reply with buildResultFromTTResponse. Every outcome after the url check, failures included,
 * is resolved through resolveOnMainThread rather than rejected, so callers must look for errorMsg
 * in the result.
 */
package com.elroren.plugin;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.ss.android.token.TTTokenManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "Net")
public class NetPlugin extends Plugin {
    private static final String TAG = "NetPlugin";
    /**
     * Cached pool: each request reuses an idle thread or gets a new one, so concurrent calls run
     * in parallel without a queue limit.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    @PluginMethod
    public void requestHttpForJSON(PluginCall call) {
        String url = call.getString("url");
        // A missing url is the only case that rejects; every later failure resolves with errorMsg.
        if (url == null) {
            call.reject("URL is required");
            return;
        }

        // Method defaults to GET and is upper-cased below, so "post" is handled as POST.
        String method = call.getString("method", "GET");
        JSObject headersJson = call.getObject("headers", new JSObject());

        // 处理 body
        String body = "";
        // An object body is tried first, then an array; an absent body of either kind leaves the
        // empty string, which is what a POST then sends.
        JSObject bodyObj = call.getObject("body");
        if (bodyObj != null) {
            body = bodyObj.toString();
        } else {
            com.getcapacitor.JSArray bodyArray = call.getArray("body");
            if (bodyArray != null) {
                body = bodyArray.toString();
            }
        }

        // 处理 withCredentials
        boolean withCredentials = call.getBoolean("withCredentials", false);

        // 如果 withCredentials 为 true 且未指定 x-Tt-Token，使用 TTTokenManager 获取
        if (withCredentials && !headersJson.has("x-Tt-Token") && !headersJson.has("x-tt-token") && !headersJson.has("X-Tt-Token") && !headersJson.has("X-TT-Token")) {
            // Runs only when withCredentials is true and none of the four checked spellings of the
            // token header was supplied, so a caller's own token under those spellings is left as
            // is.
            try {
                // 使用反射调用 TTTokenManager.getXTTToken()
                String xTtToken = (String) TTTokenManager.class.getMethod("getXTTToken").invoke(null);
                // A null or empty token adds nothing, and a reflection or lookup failure is only
                // logged; the request still goes out without the header.
                if (xTtToken != null && !xTtToken.isEmpty()) {
                    headersJson.put("x-Tt-Token", xTtToken);
                    // sdk-version "2" is added only together with a fetched token, and only when
                    // neither checked spelling is already present.
                    if (!headersJson.has("sdk-version") && !headersJson.has("SDK-Version")) {
                        headersJson.put("sdk-version", "2");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error getting x-tt-token: " + e.getMessage());
            }
        }

        final String finalMethod = method.toUpperCase();
        final String finalBody = body;
        final JSObject finalHeadersJson = headersJson;
        
        Integer timeoutInt = call.getInt("timeout");
        // Falls back to 30000 when timeout is absent; the value is passed to the adapter
        // unchanged.
        final int timeout = timeoutInt != null ? timeoutInt : 30000;

        executorService.execute(() -> {
            try {
                com.elroren.plugin.net.MelveRenAdapter adapter = new com.elroren.plugin.net.MelveRenAdapter();
                
                // 转换 headers
                java.util.List<com.elroren.plugin.net.TTHeader> headers = convertToTTHeaders(finalHeadersJson);
                
                com.elroren.plugin.net.TTResponse ttResponse;
                if ("GET".equals(finalMethod)) {
                    ttResponse = adapter.executeGet(url, headers, timeout);
                } else if ("POST".equals(finalMethod)) {
                    ttResponse = adapter.executePost(url, finalBody, headers, timeout);
                } else {
                     // Only GET and POST are supported
                     JSObject errorResult = new JSObject();
                     // Any other method, such as PUT, resolves with an empty data object and
                     // errorMsg without a network call.
                     errorResult.put("data", new JSObject());
                     errorResult.put("errorMsg", "Unsupported HTTP method: " + finalMethod + ", only GET/POST are supported via Native");
                     resolveOnMainThread(call, errorResult);
                     return;
                }

                if (ttResponse != null) {
                    JSObject ret = buildResultFromTTResponse(ttResponse);
                    resolveOnMainThread(call, ret);
                } else {
                    JSObject errorResult = new JSObject();
                    errorResult.put("data", new JSObject());
                    errorResult.put("errorMsg", "MelveRen returned null response");
                    resolveOnMainThread(call, errorResult);
                }
            } catch (Throwable error) {
                // Catching Throwable turns Errors from the adapter into a resolved result as well,
                // instead of ending the worker task unanswered.
                Log.e(TAG, "MelveRen request failed", error);
                JSObject errorResult = new JSObject();
                errorResult.put("data", new JSObject());
                String errorMessage = error != null && error.getMessage() != null ? error.getMessage() : "Unknown error";
                errorResult.put("errorMsg", errorMessage);
                resolveOnMainThread(call, errorResult);
            }
        });
    }

    /**
     * Builds data, headers, statusCode and, for failures, errorMsg. data is a JSArray when the
     * trimmed body starts with '[', a JSObject when it parses as an object, the raw string when
     * parsing fails (body "ok" gives data "ok"), and an empty object for a null or blank body.
     */
    private JSObject buildResultFromTTResponse(com.elroren.plugin.net.TTResponse ttResponse) {
        JSObject result = new JSObject();
        
        int statusCode = ttResponse.getCode();
        String resultString = ttResponse.getBody();

        if (resultString != null && !resultString.trim().isEmpty()) {
            try {
                if (resultString.trim().startsWith("[")) {
                    result.put("data", new com.getcapacitor.JSArray(resultString));
                } else {
                    result.put("data", JSObject.fromJSONObject(new org.json.JSONObject(resultString)));
                }
            } catch (org.json.JSONException e) {
                result.put("data", resultString);
            }
        } else {
            result.put("data", new JSObject());
        }

        JSObject headersJson = new JSObject();
        List<com.elroren.plugin.net.TTHeader> headersList = ttResponse.getHeaders();
        if (headersList != null) {
            for (com.elroren.plugin.net.TTHeader header : headersList) {
                String name = header.getName();
                String value = header.getValue();
                if (name != null && value != null) {
                    // Repeated header names are joined: Set-Cookie "a" then "b" gives "a, b".
                    // Names compare exactly, so different casings stay separate keys, and an empty
                    // earlier value is simply replaced.
                    if (headersJson.has(name)) {
                        String existingValue = headersJson.optString(name);
                        if (!existingValue.isEmpty()) {
                            value = existingValue + ", " + value;
                        }
                        headersJson.put(name, value);
                    } else {
                        headersJson.put(name, value);
                    }
                }
            }
        }
        
        result.put("headers", headersJson);
        result.put("statusCode", statusCode);
        // Status 400 or above still resolves, with errorMsg such as "HTTP Error: 404" next to the
        // parsed body and headers.
        if (statusCode >= 400) {
            result.put("errorMsg", "HTTP Error: " + statusCode);
        }
        
        return result;
    }

    /**
     * Copies each header key in iteration order, skipping keys whose value getString reads as
     * null; a null object gives an empty list.
     */
    private List<com.elroren.plugin.net.TTHeader> convertToTTHeaders(JSObject headersJson) {
        List<com.elroren.plugin.net.TTHeader> headers = new ArrayList<>();
        if (headersJson != null) {
            Iterator<String> it = headersJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = headersJson.getString(key);
                if (value != null) {
                    headers.add(new com.elroren.plugin.net.TTHeader(key, value));
                }
            }
        }
        return headers;
    }

    private void resolveOnMainThread(PluginCall call, JSObject result) {
        // Resolves on the UI thread, so the worker thread never settles the PluginCall itself.
        getActivity().runOnUiThread(() -> {
            call.resolve(result);
        });
    }
}
