/*
 * Converts the resource usage response for one instance, nesting CPU, memory and disk usage
 * objects alongside the instance id and a collection time. toJson hands each nested object to
 * bamValueOrNull. fromJson rebuilds each one through its own type's fromJson inside readObject.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Query ECS resource usage response.
 */
data class SpaceCozeClawEcsResourceUsageResponse(
    val instanceId: String? = null,
    val cpuUsage: SpaceCozeClawCpuUsage? = null,
    val memoryUsage: SpaceCozeClawMemoryUsage? = null,
    val collectedAtMs: String? = null,
    val diskUsage: SpaceCozeClawDiskUsage? = null,
) : BamJsonSerializable {
    /**
     * collected_at_ms is a 64-bit integer held as a String, so it uses bamInt64NumberOrNull
     * instead of bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "cpu_usage" to bamValueOrNull(cpuUsage),
        "memory_usage" to bamValueOrNull(memoryUsage),
        "collected_at_ms" to bamInt64NumberOrNull(collectedAtMs),
        "disk_usage" to bamValueOrNull(diskUsage),
    )

    companion object {
        // A null object yields null, and readInt64 reads collected_at_ms back into the String
        // field.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawEcsResourceUsageResponse? {
            if (json == null) return null
            return SpaceCozeClawEcsResourceUsageResponse(
                instanceId = readString(json.fields["instance_id"]),
                cpuUsage = readObject(json.fields["cpu_usage"]) { value -> SpaceCozeClawCpuUsage.fromJson(value) },
                memoryUsage = readObject(json.fields["memory_usage"]) { value -> SpaceCozeClawMemoryUsage.fromJson(value) },
                collectedAtMs = readInt64(json.fields["collected_at_ms"]),
                diskUsage = readObject(json.fields["disk_usage"]) { value -> SpaceCozeClawDiskUsage.fromJson(value) },
            )
        }
    }
}
