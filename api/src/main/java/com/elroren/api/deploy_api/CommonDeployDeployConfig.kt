/*
 * Holds cpu, memory in MB, instance and concurrency limits as nullable doubles, and maps them to
 * and from JSON with snake_case keys. fromJson and toJson use the same four keys, so a value
 * written by one is read back by the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class CommonDeployDeployConfig(
    val cpu: Double? = null,
    val memoryMb: Double? = null,
    val maxInstance: Double? = null,
    val maxConcurrency: Double? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployDeployConfig? {
            if (json == null) return null
            // All four values are read as doubles, so a whole-number count such as max_instance 3
            // comes back as 3.0.
            return CommonDeployDeployConfig(
                cpu = readDouble(json.fields["cpu"]),
                memoryMb = readDouble(json.fields["memory_mb"]),
                maxInstance = readDouble(json.fields["max_instance"]),
                maxConcurrency = readDouble(json.fields["max_concurrency"])
            )
        }
    }

    /**
     * These key names must match the ones read in fromJson, or a round trip loses the value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cpu" to bamValueOrNull(cpu),
        "memory_mb" to bamValueOrNull(memoryMb),
        "max_instance" to bamValueOrNull(maxInstance),
        "max_concurrency" to bamValueOrNull(maxConcurrency)
    )
}
