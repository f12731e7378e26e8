/*
 * Carries the editable settings of a custom model, selected by model_id, and converts them to and
 * from a BAM object. toJson and fromJson use the same nine snake_case keys, so a request written
 * by one can be read back by the other. Every property defaults to null, so a request can be built
 * with only some of them set.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CustomModelUpdateCustomModelV2Request(
    val modelId: String? = null,
    val displayName: String? = null,
    val modelName: String? = null,
    val baseUrl: String? = null,
    val apiMode: DomainCustomModelApiMode? = null,
    val auth: DomainCustomModelCustomModelAuth? = null,
    val supportImageUnderstanding: Boolean? = null,
    val maxTokens: Double? = null,
    val maxInputTokens: Double? = null,
) : BamJsonSerializable {
    /**
     * apiMode and auth are handed to bamValueOrNull as their own types, and both token limits are
     * Doubles rather than integers.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "model_id" to bamValueOrNull(modelId),
            "display_name" to bamValueOrNull(displayName),
            "model_name" to bamValueOrNull(modelName),
            "base_url" to bamValueOrNull(baseUrl),
            "api_mode" to bamValueOrNull(apiMode),
            "auth" to bamValueOrNull(auth),
            "support_image_understanding" to bamValueOrNull(supportImageUnderstanding),
            "max_tokens" to bamValueOrNull(maxTokens),
            "max_input_tokens" to bamValueOrNull(maxInputTokens),
        )
    companion object {
        // Reading mirrors toJson key for key. The raw api_mode field goes straight to
        // DomainCustomModelApiMode.fromJson, while auth is read through readObject into
        // DomainCustomModelCustomModelAuth.fromJson.
        fun fromJson(json: ObjectValue?): CustomModelUpdateCustomModelV2Request? {
            if (json == null) return null
            return CustomModelUpdateCustomModelV2Request(
                modelId = json.fields["model_id"].readString(),
                displayName = json.fields["display_name"].readString(),
                modelName = json.fields["model_name"].readString(),
                baseUrl = json.fields["base_url"].readString(),
                apiMode = DomainCustomModelApiMode.fromJson(json.fields["api_mode"]),
                auth = json.fields["auth"].readObject { DomainCustomModelCustomModelAuth.fromJson(it) },
                supportImageUnderstanding = json.fields["support_image_understanding"].readBoolean(),
                maxTokens = json.fields["max_tokens"].readDouble(),
                maxInputTokens = json.fields["max_input_tokens"].readDouble(),
            )
        }
    }
}
