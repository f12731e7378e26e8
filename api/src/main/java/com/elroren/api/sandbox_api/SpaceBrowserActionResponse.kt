/*
 * Holds the reply to a browser action: task and action ids, a status string and a redis key,
 * converted to and from a BamValue object. fromJson and toJson use the same four snake_case keys,
 * so renaming a key on one side alone breaks round trips.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceBrowserActionResponse(
    val taskId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Decode from the generic wire representation. */
        fun fromJson(json: BamValue.ObjectValue?): SpaceBrowserActionResponse? {
            // A null object returns null, so callers must handle a missing response.
            if (json == null) return null
            return SpaceBrowserActionResponse(
                taskId = readString(json.fields["task_id"]),
                actionId = readString(json.fields["action_id"]),
                status = readString(json.fields["status"]),
                redisKey = readString(json.fields["redis_key"]),
            )
        }

    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "status" to bamValueOrNull(status),
        "redis_key" to bamValueOrNull(redisKey),
    )
}
