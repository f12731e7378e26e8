/*
 * Represents the reply to a browser task with the same four fields and wire keys as the action
 * response, converting to and from a BamValue object. fromJson reads task_id, action_id, status
 * and redis_key, and toJson writes them back under identical keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceBrowserResponse(
    val taskId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Decode from the generic wire representation. */
        fun fromJson(json: BamValue.ObjectValue?): SpaceBrowserResponse? {
            // A null object yields null, not an empty response.
            if (json == null) return null
            return SpaceBrowserResponse(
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
