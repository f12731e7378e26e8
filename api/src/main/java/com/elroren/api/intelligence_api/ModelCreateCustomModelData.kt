/*
 * Carries one model_id and converts it to and from a single-key BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelCreateCustomModelData(
    val modelId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull<String>(modelId),
    )

    companion object {
        // Null input yields null. Otherwise the single field is read by the same model_id key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateCustomModelData? {
            if (json == null) {
                return null
            }
            return ModelCreateCustomModelData(
                modelId = json.fields["model_id"].readString(),
            )
        }
    }
}
