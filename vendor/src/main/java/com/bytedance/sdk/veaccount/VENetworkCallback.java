/*
 * Result listener: parsed JSON on success, an integer code and a message on failure.
 */
package com.bytedance.sdk.veaccount;

import org.json.JSONObject;

public interface VENetworkCallback {
    void onSuccess(JSONObject data);
    void onError(int code, String message);
}
