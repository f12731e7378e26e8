/*
 * Maps an ECS instance description between the data class and a BamValue object with snake_case
 * keys. toJson and fromJson use the same four keys, so a value written by one can be read back by
 * the other. Each field is nullable and defaults to null, so a partial object still builds.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Describe ECS instance response.
 */
data class SpaceCozeClawDescribeEcsResponse(
    val instanceId: String? = null,
    val status: String? = null,
    val primaryIpAddress: String? = null,
    val volumeIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "primary_ip_address" to bamValueOrNull(primaryIpAddress),
        "volume_ids" to bamValueOrNull(volumeIds),
    )

    companion object {
        // A null object yields null rather than an empty response, and volume_ids is read element
        // by element with readString.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawDescribeEcsResponse? {
            if (json == null) return null
            return SpaceCozeClawDescribeEcsResponse(
                instanceId = readString(json.fields["instance_id"]),
                status = readString(json.fields["status"]),
                primaryIpAddress = readString(json.fields["primary_ip_address"]),
                volumeIds = readList(json.fields["volume_ids"]) { value -> readString(value) },
            )
        }
    }
}
