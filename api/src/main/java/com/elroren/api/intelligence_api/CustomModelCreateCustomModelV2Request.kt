/*
 * Converts the request for creating a custom model between a BAM JSON object and a typed data
 * class. fromJson reads each snake_case key into its camelCase property, and toJson writes the
 * same thirteen keys back. The two methods must list the same key spellings to stay symmetric.
 * Keys that neither method names are not kept on read.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can name just the fields they set.
 */
data class CustomModelCreateCustomModelV2Request(
    val sourceType: DomainCustomModelCustomModelSourceType? = null,
    val provider: String? = null,
    val displayName: String? = null,
    val modelName: String? = null,
    val baseUrl: String? = null,
    val apiMode: DomainCustomModelApiMode? = null,
    val auth: DomainCustomModelCustomModelAuth? = null,
    val supportImageUnderstanding: Boolean? = null,
    val maxTokens: Double? = null,
    val maxInputTokens: Double? = null,
    val accountType: DomainUserCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null input instead of an empty request, so callers can pass an
         * optional nested object straight through.
         */
        fun fromJson(json: BamValue.ObjectValue?): CustomModelCreateCustomModelV2Request? {
            if (json == null) {
                return null
            }
            // The source type, API mode and account type go through their own fromJson with the
            // raw field value, while auth is first unwrapped with readObject because its fromJson
            // takes an object. maxTokens and maxInputTokens are held as Double, so a JSON 4096
            // lands as 4096.0.
            return CustomModelCreateCustomModelV2Request(
                sourceType = DomainCustomModelCustomModelSourceType.fromJson(json.fields["source_type"]),
                provider = json.fields["provider"].readString(),
                displayName = json.fields["display_name"].readString(),
                modelName = json.fields["model_name"].readString(),
                baseUrl = json.fields["base_url"].readString(),
                apiMode = DomainCustomModelApiMode.fromJson(json.fields["api_mode"]),
                auth = json.fields["auth"].readObject { DomainCustomModelCustomModelAuth.fromJson(it) },
                supportImageUnderstanding = json.fields["support_image_understanding"].readBoolean(),
                maxTokens = json.fields["max_tokens"].readDouble(),
                maxInputTokens = json.fields["max_input_tokens"].readDouble(),
                accountType = DomainUserCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = json.fields["coze_account_id"].readString(),
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }

    /**
     * Every key is passed to bamObject with its value converted by bamValueOrNull, null properties
     * included.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "source_type" to sourceType.bamValueOrNull(),
            "provider" to provider.bamValueOrNull(),
            "display_name" to displayName.bamValueOrNull(),
            "model_name" to modelName.bamValueOrNull(),
            "base_url" to baseUrl.bamValueOrNull(),
            "api_mode" to apiMode.bamValueOrNull(),
            "auth" to auth.bamValueOrNull(),
            "support_image_understanding" to supportImageUnderstanding.bamValueOrNull(),
            "max_tokens" to maxTokens.bamValueOrNull(),
            "max_input_tokens" to maxInputTokens.bamValueOrNull(),
            "account_type" to accountType.bamValueOrNull(),
            "coze_account_id" to cozeAccountId.bamValueOrNull(),
            "enterprise_id" to enterpriseId.bamValueOrNull(),
        )
    }
}
