// Stand-in for the verification SDK's result callback (com.bytedance.bdturing.BdTuringCallback): a verification ends
// in onSuccess or onFail with its code and data.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface BdTuringCallback {
    void onSuccess(int code, JSONObject data);

    void onFail(int code, JSONObject data);
}
