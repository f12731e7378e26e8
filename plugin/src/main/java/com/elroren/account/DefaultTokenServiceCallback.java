/*
 * Resolves a plugin call from a token service logout callback: success true on success, or success
 * false with the response's error message on error. The call is resolved, not rejected, in both
 * cases.
 */
package com.elroren.account;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.ss.android.token.ITokenService;

public class DefaultTokenServiceCallback implements ITokenService.Callback {
  private static final String TAG = "DefaultTokenServiceCallback";

  private final PluginCall call;

  public DefaultTokenServiceCallback(PluginCall call) {
    this.call = call;
  }

  @Override
  public void onSuccess(ITokenService.Response response) {
    Log.i(TAG, "logout callback success");
    JSObject ret = new JSObject();
    ret.put("success", true);
    call.resolve(ret);
  }

  @Override
  public void onError(ITokenService.Response response) {
    // A null error response gives an empty errorMsg instead of failing.
    String errorMsg = response == null ? "" : response.errorMessage;
    Log.w(TAG, "logout callback error: " + errorMsg);
    JSObject ret = new JSObject();
    ret.put("success", false);
    ret.put("errorMsg", errorMsg);
    call.resolve(ret);
  }
}
