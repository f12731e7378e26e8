/*
 * Decides for each outgoing request whether it should be blocked during token beat.
 */
package com.bytedance.melveren.auth;

import com.bytedance.retrofit2.client.Request;

public interface AccountTokenBeatStatusCallback {
    boolean shouldBlockCurrentRequest(Request request);
}
