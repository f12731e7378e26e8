/*
 * Converts one model entry of a provider to and from a BAM object using snake_case keys. toJson
 * and fromJson share the same four keys, and fromJson passes its values in declaration order.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DomainCustomModelProviderModel(
    val modelName: String? = null,
    val displayName: String? = null,
    val maxInputTokens: Double? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "model_name" to bamValueOrNull(modelName),
        "display_name" to bamValueOrNull(displayName),
        "max_input_tokens" to bamValueOrNull(maxInputTokens),
        "description" to bamValueOrNull(description),
    )

    companion object {
        // Returns null for a null object. maxInputTokens is read as a Double, so a whole token
        // count such as 8192 comes back as 8192.0.
        fun fromJson(json: BamValue.ObjectValue?): DomainCustomModelProviderModel? {
            if (json == null) return null
            return DomainCustomModelProviderModel(
                readString(json.fields["model_name"]),
                readString(json.fields["display_name"]),
                readDouble(json.fields["max_input_tokens"]),
                readString(json.fields["description"]),
            )
        }
    }
}
