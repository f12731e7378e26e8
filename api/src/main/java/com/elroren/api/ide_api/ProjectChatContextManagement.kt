/*
 * Serializes a single compression_threshold number to a wire object and reads it back with
 * readDouble.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProjectChatContextManagement(
    val compressionThreshold: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "compression_threshold" to bamValueOrNull(compressionThreshold),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatContextManagement? {
            if (json == null) return null
            return ProjectChatContextManagement(
                compressionThreshold = readDouble(json.fields["compression_threshold"]),
            )
        }
    }
}
