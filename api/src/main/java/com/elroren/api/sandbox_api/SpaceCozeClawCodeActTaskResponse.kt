/*
 * Carries four optional string fields of a code-act task result to and from a BamValue object
 * tree, mapping camelCase properties to snake_case keys. toJson and fromJson use the same four
 * keys, so what one writes the other reads back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawCodeActTaskResponse(
    val instanceId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "instance_id" to bamValueOrNull(instanceId),
            "action_id" to bamValueOrNull(actionId),
            "status" to bamValueOrNull(status),
            "redis_key" to bamValueOrNull(redisKey),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCodeActTaskResponse? {
            // A null input gives null rather than a response with all four fields empty, so
            // callers can tell the two cases apart.
            if (json == null) return null
            return SpaceCozeClawCodeActTaskResponse(
                readString(json.fields["instance_id"]),
                readString(json.fields["action_id"]),
                readString(json.fields["status"]),
                readString(json.fields["redis_key"]),
            )
        }
    }
}
