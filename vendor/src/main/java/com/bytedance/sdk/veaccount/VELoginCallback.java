/*
 * Listener for a login flow: state changes with their data, per-event results with an optional
 * error, and errors for the flow as a whole.
 */
package com.bytedance.sdk.veaccount;

import java.util.Map;

public interface VELoginCallback {
    void onStateChanged(VELoginFlow flow, VELoginState from, VELoginState to, Map<String, Object> data);
    void onEventResult(VELoginFlow flow, VELoginEventResult result, Exception error);
    void onError(VELoginFlow flow, Exception error);
}
