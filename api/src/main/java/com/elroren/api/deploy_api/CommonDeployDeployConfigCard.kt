/*
 * Bundles a description, cpu and memory figures and an is_current flag, and converts them to and
 * from a JSON object. It uses the same read and bamValueOrNull helpers as the other deploy types.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CommonDeployDeployConfigCard(
    val description: String? = null,
    val cpu: Double? = null,
    val memoryMb: Double? = null,
    val isCurrent: Boolean? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployDeployConfigCard? {
            // Null input returns null; a non-null object always yields a card, even when every key
            // is missing.
            if (json == null) return null
            return CommonDeployDeployConfigCard(
                description = readString(json.fields["description"]),
                cpu = readDouble(json.fields["cpu"]),
                memoryMb = readDouble(json.fields["memory_mb"]),
                isCurrent = readBoolean(json.fields["is_current"])
            )
        }
    }

    /**
     * All four keys are written every time, and memory uses the same memory_mb key as
     * CommonDeployDeployConfig.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "description" to bamValueOrNull(description),
        "cpu" to bamValueOrNull(cpu),
        "memory_mb" to bamValueOrNull(memoryMb),
        "is_current" to bamValueOrNull(isCurrent)
    )
}
