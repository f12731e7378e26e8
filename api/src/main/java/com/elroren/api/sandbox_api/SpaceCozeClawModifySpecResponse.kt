/*
 * Converts the result of a spec change for one instance to and from a Bam JSON object. toJson
 * writes each property under its snake_case key, and the companion's fromJson reads the same eight
 * keys back into a new instance. Every property is nullable and defaults to null, so an object
 * that lacks a key still yields an instance, with that property left null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class SpaceCozeClawModifySpecResponse(
    val instanceId: String? = null,
    val status: String? = null,
    val fromConfig: String? = null,
    val toConfig: String? = null,
    val instanceType: String? = null,
    val diskGib: Double? = null,
    val cloudProvider: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "status" to bamValueOrNull(status),
        "from_config" to bamValueOrNull(fromConfig),
        "to_config" to bamValueOrNull(toConfig),
        "instance_type" to bamValueOrNull(instanceType),
        "disk_gib" to bamValueOrNull(diskGib),
        "cloud_provider" to bamValueOrNull(cloudProvider),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        // A null input yields null rather than an empty response. Otherwise each property is
        // filled by readString, or by readDouble for disk_gib.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawModifySpecResponse? = if (json == null) null else SpaceCozeClawModifySpecResponse(
            instanceId = readString(json.fields["instance_id"]),
            status = readString(json.fields["status"]),
            fromConfig = readString(json.fields["from_config"]),
            toConfig = readString(json.fields["to_config"]),
            instanceType = readString(json.fields["instance_type"]),
            diskGib = readDouble(json.fields["disk_gib"]),
            cloudProvider = readString(json.fields["cloud_provider"]),
            error = readString(json.fields["error"]),
        )
    }
}
