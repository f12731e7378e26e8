/*
 * Converts a code-execution response to and from a BamValue object using four snake_case keys.
 * toJson writes each property under its key and the companion's fromJson reads the same keys back,
 * so a key renamed on one side must be renamed on the other to keep round-trips intact.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawCodeExecResponse(
    val instanceId: String? = null,
    val actionId: String? = null,
    val status: String? = null,
    val redisKey: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to instanceId.bamValueOrNull(),
        "action_id" to actionId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "redis_key" to redisKey.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCodeExecResponse? {
            // A null input gives a null result rather than an instance with every field empty.
            json ?: return null
            return SpaceCozeClawCodeExecResponse(
                instanceId = readString(json.fields["instance_id"]),
                actionId = readString(json.fields["action_id"]),
                status = readString(json.fields["status"]),
                redisKey = readString(json.fields["redis_key"])
            )
        }
    }
}
