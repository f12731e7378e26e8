/*
 * Callback that receives either a finished APIResponse or the exception that stopped the request.
 */
package com.bytedance.sdk.veaccount;

public interface VEAPICallback {
    void onSuccess(APIResponse response);
    void onError(Exception error);
}
