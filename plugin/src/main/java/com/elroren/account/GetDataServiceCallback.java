/*
 * Resolves a plugin call with one data value from the token service, stored under a key chosen by
 * the caller, so one class can serve several data lookups.
 */
package com.elroren.account;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.ss.android.token.ITokenService;

public class GetDataServiceCallback implements ITokenService.Callback {
  private static final String TAG = "GetDataServiceCallback";

  private final PluginCall call;
  private final String dataKey;

  public GetDataServiceCallback(PluginCall call, String dataKey) {
    this.call = call;
    this.dataKey = dataKey;
  }

  @Override
  public void onSuccess(ITokenService.Response response) {
    JSObject ret = new JSObject();
    ret.put(this.dataKey, response.data);
    call.resolve(ret);
  }

  @Override
  public void onError(ITokenService.Response response) {
    // An error resolves with only errorMsg and no dataKey entry, so callers can tell a failure by
    // the missing key.
    JSObject ret = new JSObject();
    ret.put("errorMsg", response.errorMessage);
    call.resolve(ret);
  }
}
