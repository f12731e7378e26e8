/*
 * Holds an optional model name, display name and description, and maps them to and from a BAM
 * object keyed by snake_case names. toJson and fromJson use the same three keys, so what one
 * writes the other reads back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceMultimodalModelOption(
    val modelName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_name" to bamValueOrNull(modelName),
            "display_name" to bamValueOrNull(displayName),
            "description" to bamValueOrNull(description),
        )

    public companion object {
        // Returns null only for a null object; otherwise each property is read with readString
        // from its key.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelOption? =
            json?.let {
                ResourceMultimodalModelOption(
                    modelName = readString(it.fields["model_name"]),
                    displayName = readString(it.fields["display_name"]),
                    description = readString(it.fields["description"]),
                )
            }
    }
}
