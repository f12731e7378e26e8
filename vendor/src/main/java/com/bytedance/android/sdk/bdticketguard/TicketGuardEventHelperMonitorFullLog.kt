/*
 * Resolves extra info for an event, writes a debug log line with the event type, code and
 * description, then stores the info in the receiver.
 */
package com.bytedance.android.sdk.bdticketguard

import org.json.JSONObject

internal suspend fun JSONObject.monitorFullLog(
    extraInfo: String?,
    buildExtraInfo: (() -> String?)?,
    eventType: String,
    errorCode: Int,
    errorDesc: String
) {
    // An explicit extraInfo takes precedence, and the builder runs only when it is null; if both
    // are null, the stored value is the text "null".
    val dbg = extraInfo ?: buildExtraInfo?.invoke()
    val dbgStr = dbg.toString()
    // 这里可以直接打日志到 logcat
    TGLog.d("TicketGuardEventHelper", "ticket full log: event_type=$eventType, error_code=$errorCode, error_desc=$errorDesc, extraInfo=$dbgStr")
    this.put("extra_info", dbgStr)
}
