/*
 * Turns avatar upload callbacks into the result of a resolved plugin call; failures are reported
 * through success false, never through a rejection.
 */
package com.elroren.account;

import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class DefaultUploadAvatarCallback extends UploadAvatarCallback {
  private final PluginCall call;

  public DefaultUploadAvatarCallback(PluginCall call) {
    this.call = call;
  }

  @Override
  public void onSuccess(UploadAvatarResponse response) {
    JSObject ret = new JSObject();
    // A success callback with a null response sends only success false, with no webUri.
    if (response != null) {
      ret.put("success", response.success);
      ret.put("webUri", response.getWebUri());
    } else {
      ret.put("success", false);
    }
    call.resolve(ret);
  }

  @Override
  public void onError(UploadAvatarResponse response, int errorCode) {
    JSObject ret = new JSObject();
    ret.put("success", false);
    ret.put("errorCode", errorCode);
    // errorCode is always included, while errorMsg is added only when a response object came back.
    if (response != null) {
      ret.put("errorMsg", response.errorMsg);
    }
    call.resolve(ret);
  }
}
