/*
 * Holds the result of a code-execution action and maps it to and from the Bam JSON tree. toJson
 * and fromJson share the four wire keys instance_id, action_id, status and redis_key, so they must
 * stay in step.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCodeExecActionResponse(
    val instanceId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "action_id" to bamValueOrNull(actionId),
        "status" to bamValueOrNull(status),
        "redis_key" to bamValueOrNull(redisKey)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCodeExecActionResponse? {
            // Returns null only when the object itself is null; any present object yields a
            // response, even if none of its keys are set.
            if (json == null) return null
            return SpaceCodeExecActionResponse(
                instanceId = readString(json.fields["instance_id"]),
                actionId = readString(json.fields["action_id"]),
                status = readString(json.fields["status"]),
                redisKey = readString(json.fields["redis_key"]),
            )
        }
    }
}
