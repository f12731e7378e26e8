/*
 * Turns an account API response into the result of a Capacitor plugin call. It always resolves the
 * call and never rejects it, so the caller must check the success flag.
 */
package com.elroren.account;

import android.util.Log;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class DefaultAccountApiCall extends AbsApiCall<UserApiResponse> {
    private static final String TAG = "DefaultAccountApiCall";

    private final PluginCall call;

    public DefaultAccountApiCall(PluginCall call) {
        this.call = call;
    }

    @Override
    public void onResponse(UserApiResponse response) {
        JSObject ret = new JSObject();
        
        // A null response still resolves, with success false and errorMsg "no response". A
        // non-null response gives its success flag, and adds errorMsg only when the request failed
        // and a message exists.
        if (response != null) {
            Log.i(TAG, response.toString());
            try {
                // 设置基本响应信息
                ret.put("success", response.success);
                
                // 如果有错误消息，也添加进去
                if (!response.success && response.errorMsg != null) {
                    ret.put("errorMsg", response.errorMsg);
                }
            } catch (Exception e) {
                ret.put("success", false);
                ret.put("errorMsg", e.getMessage());
                Log.e(TAG, "Error processing response: " + e.getMessage());
            }
        } else {
            ret.put("success", false);
            ret.put("errorMsg", "no response");
            Log.e(TAG, "Response is null");
        }
        
        call.resolve(ret);
    }
}
