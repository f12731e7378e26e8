/*
 * Holds the model name and display name of a selected multimodal model, and maps them to and from
 * the model_name and display_name keys of a BamValue object.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceSelectMultimodalModelData(
    val modelName: String? = null,
    val displayName: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null rather than an empty object, so the readObject lambda in the
         * response must accept a null result.
         */
        fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelData? {
            if (json == null) return null
            return ResourceSelectMultimodalModelData(
                modelName = readString(json.fields["model_name"]),
                displayName = readString(json.fields["display_name"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_name" to bamValueOrNull(modelName),
            "display_name" to bamValueOrNull(displayName)
        )
    }
}
