/*
 * Groups CPU and memory usage details and converts them to and from a BamValue object, nesting
 * each detail's own JSON under a snake_case key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

// 资源使用信息
data class SandboxJsonrpcResourceUsageInfo(
    val cpuUsage: SandboxJsonrpcCpuUsageDetail? = null,
    val memoryUsage: SandboxJsonrpcMemoryUsageDetail? = null
) : BamJsonSerializable {
    /**
     * The keys are snake_case while the properties are camelCase, and fromJson reads these exact
     * strings, so a rename must change both places.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cpu_usage" to bamValueOrNull(cpuUsage),
        "memory_usage" to bamValueOrNull(memoryUsage)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcResourceUsageInfo? {
            if (json == null) return null
            return SandboxJsonrpcResourceUsageInfo(
                cpuUsage = readObject(json.fields["cpu_usage"]) { SandboxJsonrpcCpuUsageDetail.fromJson(it) },
                memoryUsage = readObject(json.fields["memory_usage"]) { SandboxJsonrpcMemoryUsageDetail.fromJson(it) }
            )
        }
    }
}
