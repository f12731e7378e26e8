/*
 * Declares the callback an event is offered to, with its JSON payload built lazily.
 */
package com.bytedance.applog.priority.original

import org.json.JSONObject

internal interface EventTracker {
    fun onEvent(eventName: String, eventType: Int, json: Lazy<JSONObject>, wildcardParams: JSONObject?): Boolean
}
