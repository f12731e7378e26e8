/*
 * Holds a model's id and meta id, both optional, and converts them to and from a JSON object.
 * toJson writes the same two snake_case keys that fromJson reads.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundPrivateModelInfo(
    val modelId: String? = null,
    val modelMetaId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_id" to bamValueOrNull(modelId),
            "model_meta_id" to bamValueOrNull(modelMetaId),
        )
    companion object {
        // A null input object gives null, not an instance with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPrivateModelInfo? = json?.let {
            PlaygroundPrivateModelInfo(
                modelId = readString(it.fields["model_id"]),
                modelMetaId = readString(it.fields["model_meta_id"]),
            )
        }
    }
}
