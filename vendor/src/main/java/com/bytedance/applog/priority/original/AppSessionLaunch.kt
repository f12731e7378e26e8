/*
 * Record of a session start; only isForeground can change after construction, which also changes
 * its hashCode.
 */
package com.bytedance.applog.priority.original

import org.json.JSONObject

internal data class AppSessionLaunch(
    val sessionId: String,
    var isForeground: Boolean,
    val extraParams: JSONObject?,
    val timestamp: Long
)
