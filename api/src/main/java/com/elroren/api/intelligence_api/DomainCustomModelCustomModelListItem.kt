/*
 * Converts one custom model list entry between typed Kotlin properties and a BamValue object with
 * snake_case keys. toJson wraps each property with bamValueOrNull. fromJson reads each key back
 * with readString, readBoolean or readObject, and passes the enum and nested user fields to their
 * own fromJson. Both directions use the same key names, so a key renamed in one direction must be
 * renamed in the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an item can be built with only some fields
 * set.
 */
data class DomainCustomModelCustomModelListItem(
    val modelId: String? = null,
    val displayName: String? = null,
    val modelName: String? = null,
    val sourceType: DomainCustomModelCustomModelSourceType? = null,
    val providerDisplayName: String? = null,
    val supportImageUnderstanding: Boolean? = null,
    val accountType: DomainUserCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null,
    val memberVisible: Boolean? = null,
    val updatedAt: String? = null,
    val creatorInfo: CommonStructUser? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(this.modelId),
        "display_name" to bamValueOrNull(this.displayName),
        "model_name" to bamValueOrNull(this.modelName),
        "source_type" to bamValueOrNull(this.sourceType),
        "provider_display_name" to bamValueOrNull(this.providerDisplayName),
        "support_image_understanding" to bamValueOrNull(this.supportImageUnderstanding),
        "account_type" to bamValueOrNull(this.accountType),
        "coze_account_id" to bamValueOrNull(this.cozeAccountId),
        "enterprise_id" to bamValueOrNull(this.enterpriseId),
        "member_visible" to bamValueOrNull(this.memberVisible),
        "updated_at" to bamValueOrNull(this.updatedAt),
        "creator_info" to bamValueOrNull(this.creatorInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DomainCustomModelCustomModelListItem? {
            // A null object gives a null item, not an item with every field empty.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's parameter
            // order. For example, swapping the display_name and model_name reads would still
            // compile but would put each value in the wrong property.
            return DomainCustomModelCustomModelListItem(
                json.fields["model_id"].readString(),
                json.fields["display_name"].readString(),
                json.fields["model_name"].readString(),
                DomainCustomModelCustomModelSourceType.fromJson(json.fields["source_type"]),
                json.fields["provider_display_name"].readString(),
                json.fields["support_image_understanding"].readBoolean(),
                DomainUserCozeAccountType.fromJson(json.fields["account_type"]),
                json.fields["coze_account_id"].readString(),
                json.fields["enterprise_id"].readString(),
                json.fields["member_visible"].readBoolean(),
                json.fields["updated_at"].readString(),
                json.fields["creator_info"].readObject { value -> CommonStructUser.fromJson(value) }
            )
        }
    }
}
