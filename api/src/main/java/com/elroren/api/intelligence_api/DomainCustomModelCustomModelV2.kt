/*
 * Holds one custom model record and converts it to and from a BamValue JSON object whose keys are
 * the snake_case forms of the property names. toJson writes every property through bamValueOrNull,
 * and the companion's fromJson reads the same keys back with the read helpers or the nested types'
 * own fromJson. The two key lists must stay identical for a record to survive a round trip.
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
 * All eighteen properties default to null, so a caller can build a partial record such as
 * DomainCustomModelCustomModelV2(modelId = "m1") and leave every other property null.
 */
data class DomainCustomModelCustomModelV2(
  val modelId: String? = null,
  val displayName: String? = null,
  val modelName: String? = null,
  val sourceType: DomainCustomModelCustomModelSourceType? = null,
  val provider: String? = null,
  val providerDisplayName: String? = null,
  val baseUrl: String? = null,
  val apiMode: DomainCustomModelApiMode? = null,
  val auth: DomainCustomModelCustomModelAuth? = null,
  val supportImageUnderstanding: Boolean? = null,
  val maxTokens: Double? = null,
  val maxInputTokens: Double? = null,
  val accountType: DomainUserCozeAccountType? = null,
  val cozeAccountId: String? = null,
  val enterpriseId: String? = null,
  val createdAt: String? = null,
  val updatedAt: String? = null,
  val creatorInfo: CommonStructUser? = null
) : BamJsonSerializable {
  /**
   * Emits one entry per property in declaration order, and nested values such as auth and
   * creatorInfo are passed to bamValueOrNull as objects. Renaming a key here without the matching
   * key in fromJson means that field reads back as whatever the read helper gives for a missing
   * entry.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model_id" to bamValueOrNull(modelId),
    "display_name" to bamValueOrNull(displayName),
    "model_name" to bamValueOrNull(modelName),
    "source_type" to bamValueOrNull(sourceType),
    "provider" to bamValueOrNull(provider),
    "provider_display_name" to bamValueOrNull(providerDisplayName),
    "base_url" to bamValueOrNull(baseUrl),
    "api_mode" to bamValueOrNull(apiMode),
    "auth" to bamValueOrNull(auth),
    "support_image_understanding" to bamValueOrNull(supportImageUnderstanding),
    "max_tokens" to bamValueOrNull(maxTokens),
    "max_input_tokens" to bamValueOrNull(maxInputTokens),
    "account_type" to bamValueOrNull(accountType),
    "coze_account_id" to bamValueOrNull(cozeAccountId),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "created_at" to bamValueOrNull(createdAt),
    "updated_at" to bamValueOrNull(updatedAt),
    "creator_info" to bamValueOrNull(creatorInfo)
  )

  companion object {
    // A null object yields a null record instead of an empty one, so callers can tell an absent
    // value from a record with no fields set.
    fun fromJson(json: BamValue.ObjectValue?): DomainCustomModelCustomModelV2? {
      if (json == null) return null
      // Enum-typed properties are read with their type's fromJson on the raw field, and
      // object-typed ones through readObject with the nested type's fromJson. createdAt and
      // updatedAt stay as unparsed strings.
      return DomainCustomModelCustomModelV2(
          modelId = readString(json.fields["model_id"]),
          displayName = readString(json.fields["display_name"]),
          modelName = readString(json.fields["model_name"]),
          sourceType = DomainCustomModelCustomModelSourceType.fromJson(json.fields["source_type"]),
          provider = readString(json.fields["provider"]),
          providerDisplayName = readString(json.fields["provider_display_name"]),
          baseUrl = readString(json.fields["base_url"]),
          apiMode = DomainCustomModelApiMode.fromJson(json.fields["api_mode"]),
          auth = readObject(json.fields["auth"]) { DomainCustomModelCustomModelAuth.fromJson(it) },
          supportImageUnderstanding = readBoolean(json.fields["support_image_understanding"]),
          maxTokens = readDouble(json.fields["max_tokens"]),
          maxInputTokens = readDouble(json.fields["max_input_tokens"]),
          accountType = DomainUserCozeAccountType.fromJson(json.fields["account_type"]),
          cozeAccountId = readString(json.fields["coze_account_id"]),
          enterpriseId = readString(json.fields["enterprise_id"]),
          createdAt = readString(json.fields["created_at"]),
          updatedAt = readString(json.fields["updated_at"]),
          creatorInfo = readObject(json.fields["creator_info"]) { CommonStructUser.fromJson(it) }
        )
    }
  }
}
