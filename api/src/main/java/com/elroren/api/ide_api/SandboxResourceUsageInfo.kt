/*
 * Groups a sandbox's CPU and memory usage details and converts them to and from a BamValue object
 * under the keys cpu_usage and memory_usage.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * ResourceUsageInfo 当前资源使用情况和配额
 */
data class SandboxResourceUsageInfo(
    val cpuUsage: SandboxCpuUsageDetail? = null,
    val memoryUsage: SandboxMemoryUsageDetail? = null
) : BamJsonSerializable {
    companion object {
        /**
         * readObject hands each nested object to the matching detail type's fromJson; a null input
         * object returns null.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxResourceUsageInfo? {
            val value = json ?: return null
            return SandboxResourceUsageInfo(
                cpuUsage = readObject(value.fields["cpu_usage"]) { SandboxCpuUsageDetail.fromJson(it) },
                memoryUsage = readObject(value.fields["memory_usage"]) { SandboxMemoryUsageDetail.fromJson(it) }
            )
        }
    }

    /**
     * Writes both details under the same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cpu_usage" to bamValueOrNull(cpuUsage),
        "memory_usage" to bamValueOrNull(memoryUsage)
    )
}
