/*
 * Carries space, model and config type for a model config-type update, converting to and from a
 * BamValue object keyed by snake_case names.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelUpdateModelConfigTypeRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
    val configType: Double? = null,
) : BamJsonSerializable {
    /**
     * Each property goes out under its snake_case key through bamValueOrNull, so the key spelling
     * here must match fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "model_id" to bamValueOrNull(modelId),
        "config_type" to bamValueOrNull(configType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelUpdateModelConfigTypeRequest? {
            // A missing object yields null rather than an empty request.
            if (json == null) return null
            return ModelUpdateModelConfigTypeRequest(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
                configType = readDouble(json.fields["config_type"]),
            )
        }
    }
}
