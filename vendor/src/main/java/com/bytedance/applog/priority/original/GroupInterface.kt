/*
 * Describes an event group: its id and interval, how events are matched and stored, and its timed
 * work, flushing, clearing and teardown.
 */
package com.bytedance.applog.priority.original

import org.json.JSONObject

internal interface GroupInterface {
    fun groupId(): Int
    fun interval(): Int

    fun insertEvent(eventType: Model.EventType, eventName: String, json: JSONObject): Model.EventKey?
    fun match(
        eventType: Model.EventType,
        event: String,
        json: Lazy<JSONObject>?,
        wildcardParams: JSONObject?
    ): Boolean
    fun isEmpty(): Boolean
    fun getEventCount(): Int

    /**
     * doWork receives the same run time that isTimeout checks, plus a lazily built header.
     */
    fun isTimeout(runTimeSecs: Long): Boolean
    suspend fun doWork(header: Lazy<JSONObject>, runTimeSecs: Long)

    fun flush()
    fun clear()
    fun destroy()
}
