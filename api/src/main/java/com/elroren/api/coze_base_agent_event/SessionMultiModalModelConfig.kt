/*
 * Converts a multimodal model configuration of three optional strings to and from a BAM JSON
 * object, using the keys model_id, model_name and capability_type.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMultiModalModelConfig(
    val modelId: String? = null,
    val modelName: String? = null,
    val capabilityType: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionMultiModalModelConfig? {
            // A null object gives a null config rather than one with every field empty.
            if (json == null) {
                return null
            }
            return SessionMultiModalModelConfig(
                modelId = readString(json.fields["model_id"]),
                modelName = readString(json.fields["model_name"]),
                capabilityType = readString(json.fields["capability_type"])
            )
        }
    }

    /**
     * Writes the same three keys that fromJson looks up, so its output can be parsed back by
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "model_id" to bamValueOrNull(modelId),
            "model_name" to bamValueOrNull(modelName),
            "capability_type" to bamValueOrNull(capabilityType),
    )
}
