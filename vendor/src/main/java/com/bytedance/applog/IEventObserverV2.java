/*
 * Declares a callback receiving two strings and an optional JSON event, alongside three stage
 * constants numbered 0 to 2.
 */
package com.bytedance.applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface IEventObserverV2 {

    int STAGE_PRE_STORE = 0;
    int STAGE_PRE_RECEIVE = 1;
    int STAGE_PRE_PROCESS = 2;

    void onEventV3(@NonNull String preReceiveEvent, @Nullable String preProcess, @Nullable JSONObject event);

}
