/*
 * Builds and parses the request for an ECS instance's resource usage, which holds the instance id
 * and two Double alarm rates under snake_case keys. Both directions share the same keys, and any
 * field may be null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Query ECS resource usage request.
 */
data class SpaceCozeClawEcsResourceUsageRequest(
    val instanceId: String? = null,
    val cpuAlarmRate: Double? = null,
    val memoryAlarmRate: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "cpu_alarm_rate" to bamValueOrNull(cpuAlarmRate),
        "memory_alarm_rate" to bamValueOrNull(memoryAlarmRate),
    )

    companion object {
        // Returns null for a null object, so callers must handle the absent case; readDouble fills
        // the two alarm rates.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawEcsResourceUsageRequest? {
            if (json == null) return null
            return SpaceCozeClawEcsResourceUsageRequest(
                instanceId = readString(json.fields["instance_id"]),
                cpuAlarmRate = readDouble(json.fields["cpu_alarm_rate"]),
                memoryAlarmRate = readDouble(json.fields["memory_alarm_rate"]),
            )
        }
    }
}
