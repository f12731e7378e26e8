/*
 * Record of a session end; duration stays mutable after construction, and changing it alters
 * equals and hashCode results.
 */
package com.bytedance.applog.priority.original

import org.json.JSONArray
import org.json.JSONObject

internal data class AppSessionTerminate(
    val sessionId: String,
    var duration: Long,
    val pageNames: JSONArray,
    val extraParams: JSONObject
)
