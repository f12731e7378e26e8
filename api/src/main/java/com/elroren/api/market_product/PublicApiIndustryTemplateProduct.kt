/*
 * Converts a product entry of an industry template to and from the BamValue object form used by
 * the API layer. toJson writes each property under a snake_case key, and fromJson reads those same
 * keys back, so the two stay matched. The two ids are held as Kotlin strings but leave through the
 * int64 number helper and return through readInt64. The entity type and skill subtype are read by
 * their own types' fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Type definition for PublicApiIndustryTemplateProduct
 */
data class PublicApiIndustryTemplateProduct(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val isPaid: Boolean? = null,
    val skillSubType: ProductCommonSkillSubType? = null,
) : BamJsonSerializable {
    /**
     * Only productId and entityId go through bamInt64NumberOrNull. Every other property, including
     * the two enum-like types, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "entity_type" to bamValueOrNull(entityType),
        "entity_id" to bamInt64NumberOrNull(entityId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "is_paid" to bamValueOrNull(isPaid),
        "skill_sub_type" to bamValueOrNull(skillSubType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiIndustryTemplateProduct? {
            // A null object returns null instead of an instance whose fields are all null.
            if (json == null) {
                return null
            }
            return PublicApiIndustryTemplateProduct(
                productId = readInt64(json.fields["product_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = readInt64(json.fields["entity_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                isPaid = readBoolean(json.fields["is_paid"]),
                skillSubType = ProductCommonSkillSubType.fromJson(json.fields["skill_sub_type"]),
            )
        }
    }
}
