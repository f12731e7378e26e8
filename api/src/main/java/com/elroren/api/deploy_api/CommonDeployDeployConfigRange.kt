/*
 * Converts a deploy configuration's four optional ranges (cpu, memory in MB, max instances and max
 * concurrency) to and from a BAM object with snake_case keys. toJson and fromJson must use the
 * same key names, or a value will not round-trip.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CommonDeployDeployConfigRange(
    val cpu: CommonDeployInt32Range? = null,
    val memoryMb: CommonDeployInt32Range? = null,
    val maxInstance: CommonDeployInt32Range? = null,
    val maxConcurrency: CommonDeployInt32Range? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cpu" to bamValueOrNull(cpu),
        "memory_mb" to bamValueOrNull(memoryMb),
        "max_instance" to bamValueOrNull(maxInstance),
        "max_concurrency" to bamValueOrNull(maxConcurrency),
    )

    companion object {
        // Returns null for a null object. Otherwise each key is decoded on its own through
        // readObject with CommonDeployInt32Range.fromJson, so one field's result does not affect
        // the others.
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployDeployConfigRange? {
            if (json == null) return null
            return CommonDeployDeployConfigRange(
                cpu = readObject(json.fields["cpu"]) { CommonDeployInt32Range.fromJson(it) },
                memoryMb = readObject(json.fields["memory_mb"]) { CommonDeployInt32Range.fromJson(it) },
                maxInstance = readObject(json.fields["max_instance"]) { CommonDeployInt32Range.fromJson(it) },
                maxConcurrency = readObject(json.fields["max_concurrency"]) { CommonDeployInt32Range.fromJson(it) },
            )
        }
    }
}
