/*
 * Runs an optional step that enriches the JSON payload, then reports the payload as an event, and
 * logs any failure instead of rethrowing it.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal suspend fun onEventParallel(
    eventName: String,
    jsonCopy: JSONObject,
    extraFunc: (suspend (JSONObject) -> Unit)?
) {
    try {
        // jsonCopy is changed in place before onEvent, so any additions from extraFunc are part of
        // the sent payload.
        extraFunc?.invoke(jsonCopy)
        TicketGuardEventHelper.onEvent(eventName, jsonCopy)
    } catch (t: Throwable) {
        TGLog.e("TicketGuardEventHelper", "onEventParallel error", t)
    }
}
