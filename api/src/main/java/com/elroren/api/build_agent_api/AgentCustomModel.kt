/*
 * Maps a custom model entry to and from a BamValue object, pairing each camelCase property with a
 * snake_case key; toJson and fromJson must keep the same keys or a round trip drops that field.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentCustomModel(
    val name: String? = null,
    val displayName: String? = null,
    val isAvailable: Boolean? = null,
    val modelId: String? = null,
    val provider: String? = null,
    val sourceType: Double? = null
): BamJsonSerializable{
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "display_name" to bamValueOrNull(displayName),
            "is_available" to bamValueOrNull(isAvailable),
            "model_id" to bamInt64NumberOrNull(modelId),
            "provider" to bamValueOrNull(provider),
            "source_type" to bamValueOrNull(sourceType),
        )
    }
    companion object{
        fun fromJson(json: BamValue.ObjectValue?): AgentCustomModel? {
            // A null object yields a null model, not one with every field unset.
            if (json == null) return null
            
            return AgentCustomModel(
                name = readString(json.fields["name"]),
                displayName = readString(json.fields["display_name"]),
                isAvailable = readBoolean(json.fields["is_available"]),
                modelId = readInt64(json.fields["model_id"]),
                provider = readString(json.fields["provider"]),
                sourceType = readDouble(json.fields["source_type"]),
            )
        }
    }
}
