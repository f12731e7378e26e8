// Stand-in for the vendor account SDK (com.bytedance.sdk.account.utils.IMonitor); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

/** Receives the account SDK's events and the signed-in user for analytics. */
public interface IMonitor {
    void onEvent(String event, JSONObject params);

    void setAppLogInfo(long userId, String avatarUrl);
}
