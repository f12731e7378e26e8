/*
 * Converts a start response (instance id, status and error) to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same three keys, so a response survives a round
 * trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * SpaceCozeClawStartEcsResponse 响应模型
 */
public data class SpaceCozeClawStartEcsResponse(
    val instanceId: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    /**
     * All three properties go through bamValueOrNull, so a null status or error is passed along
     * with its key, not dropped here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawStartEcsResponse? {
            // A null object returns null; otherwise each field is read independently, so any
            // subset of keys may be absent.
            if (json == null) return null
            return SpaceCozeClawStartEcsResponse(
                instanceId = readString(json.fields["instance_id"]),
                status = readString(json.fields["status"]),
                error = readString(json.fields["error"]),
            )
        }
    }
}
