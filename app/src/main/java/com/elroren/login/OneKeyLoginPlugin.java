/*
 * Exposes one-key login to the web layer as a Capacitor plugin whose calls map straight onto
 * OneKeyLoginManager. initService must run before the two fetch methods, which otherwise report
 * the manager's not-initialized error. Every outcome, success or failure, is delivered through
 * call.resolve as an object carrying success, errCode and either data or errMessage. The
 * JavaScript side must therefore check success rather than rely on rejection.
 */
package com.elroren.login;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "OneKeyLogin")
public class OneKeyLoginPlugin extends Plugin {
    
    private static final String TAG = "OneKeyLoginPlugin";

    @Override
    public void load() {
        super.load();
    }
    
    @PluginMethod
    public void initService(PluginCall call) {
        OneKeyLoginManager.init(getContext());
        // Resolves immediately after setup, including on repeat calls that the manager ignores.
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void getMaskPhoneNumber(PluginCall call) {
        OneKeyLoginManager.getOneKeyLoginPhoneNumber(new OneKeyLoginManager.PhoneNumberCallback() {
            @Override
            public void onSuccess(String maskMobile, String carrierType) {
                // 验证必需字段
                if (maskMobile == null || maskMobile.isEmpty() || carrierType == null || carrierType.isEmpty()) {
                    // Both the masked number and the carrier must be non-empty; otherwise the call
                    // resolves with success false and a numeric errCode of -1.
                    JSObject response = new JSObject();
                    response.put("success", false);
                    response.put("errCode", -1);
                    response.put("errMessage", "Missing required fields: maskMobile or carrierType");
                    call.resolve(response);
                    return;
                }
                
                JSObject response = new JSObject();
                response.put("success", true);
                response.put("errCode", 0);
                
                JSObject data = new JSObject();
                response.put("data", data);
                data.put("maskMobile", maskMobile);
                data.put("carrierType", carrierType);
                
                call.resolve(response);
            }

            @Override
            public void onError(String code, String message) {
                // Here errCode is the manager's string code, e.g. "-1" when the service is
                // missing, whereas the checks above send the numbers 0 and -1.
                JSObject response = new JSObject();
                response.put("success", false);
                response.put("errCode", code);
                response.put("errMessage", message);
                call.resolve(response);
            }
        });
    }
    
    @PluginMethod
    public void getLoginToken(PluginCall call) {
        OneKeyLoginManager.getOneKeyLoginToken(new OneKeyLoginManager.TokenCallback() {
            @Override
            public void onSuccess(String appId, String token, String gwAuth) {
                // 验证必需字段
                if (token == null || token.isEmpty() || appId == null || appId.isEmpty()) {
                    // Token and appId are required, but gwAuth is not, because it is empty for
                    // every carrier except telecom. An unknown carrier gives an empty appId and
                    // ends up here.
                    JSObject response = new JSObject();
                    response.put("success", false);
                    response.put("errCode", -1);
                    response.put("errMessage", "Missing required fields: token or appId");
                    call.resolve(response);
                    return;
                }
                
                JSObject response = new JSObject();
                response.put("success", true);
                response.put("errCode", 0);

                JSObject data = new JSObject();
                data.put("appId", appId);
                data.put("token", token);
                data.put("gwAuth", gwAuth);
                response.put("data", data);
                
                call.resolve(response);
            }

            @Override
            public void onError(String code, String message) {
                // Same failure shape as getMaskPhoneNumber, with the manager's string code passed
                // through.
                JSObject response = new JSObject();
                response.put("success", false);
                response.put("errCode", code);
                response.put("errMessage", message);
                call.resolve(response);
            }
        });
    }
}
