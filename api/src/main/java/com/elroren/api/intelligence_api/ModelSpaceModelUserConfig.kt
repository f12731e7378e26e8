/*
 * Converts a per-space, per-model user setting to and from a BamValue object, pairing toJson with
 * the companion fromJson over the keys space_id, model_id and config_type.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelSpaceModelUserConfig(
    val spaceId: String? = null,
    val modelId: String? = null,
    val configType: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(this.spaceId),
        "model_id" to bamValueOrNull(this.modelId),
        "config_type" to bamValueOrNull(this.configType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelSpaceModelUserConfig? {
            if (json == null) return null
            return ModelSpaceModelUserConfig(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
                configType = readDouble(json.fields["config_type"]),
            )
        }
    }
}
