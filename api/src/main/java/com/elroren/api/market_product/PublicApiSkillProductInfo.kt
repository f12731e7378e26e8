/*
 * Models one skill product record and converts it to and from the BamValue tree. toJson writes
 * each property under a snake_case key, and fromJson in the companion reads the same keys back, so
 * a key renamed in one place must be renamed in the other. Nested SKU, SKU group and op-tag
 * objects go through their own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built from a partial JSON
 * object, and fields the input omits stay null.
 */
data class PublicApiSkillProductInfo(
    val productType: ProductCommonProductEntityType? = null,
    val productId: kotlin.String? = null,
    val status: ProductCommonProductStatus? = null,
    val draftStatus: ProductCommonProductDraftStatus? = null,
    val skus: kotlin.collections.List<PublicApiSKUInfo>? = null,
    val isFree: kotlin.Boolean? = null,
    val name: kotlin.String? = null,
    val description: kotlin.String? = null,
    val iconUrl: kotlin.String? = null,
    val skuGroup: PublicApiProductSKUGroup? = null,
    val subType: ProductCommonSkillSubType? = null,
    val productOpTag: PublicApiProductOpTag? = null,
    val entityId: kotlin.String? = null
) : BamJsonSerializable {
    /**
     * productId and entityId are held as strings but written through the int64 number helper
     * rather than bamValueOrNull, and fromJson reads those two keys with readInt64 to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_type" to bamValueOrNull(productType),
        "product_id" to bamInt64NumberOrNull(productId),
        "status" to bamValueOrNull(status),
        "draft_status" to bamValueOrNull(draftStatus),
        "skus" to bamValueOrNull(skus),
        "is_free" to bamValueOrNull(isFree),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "sku_group" to bamValueOrNull(skuGroup),
        "sub_type" to bamValueOrNull(subType),
        "product_op_tag" to bamValueOrNull(productOpTag),
        "entity_id" to bamInt64NumberOrNull(entityId)
    )

    companion object {
        // A null object yields null, not an empty record. A key missing from json.fields looks up
        // as null, and that null goes to the matching reader. Each skus element is read as an
        // object and then parsed by PublicApiSKUInfo.fromJson. The type, status and sub-type
        // values go straight to their fromJson without readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillProductInfo? {
            if (json == null) return null
            return PublicApiSkillProductInfo(
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                productId = readInt64(json.fields["product_id"]),
                status = ProductCommonProductStatus.fromJson(json.fields["status"]),
                draftStatus = ProductCommonProductDraftStatus.fromJson(json.fields["draft_status"]),
                skus = readList(json.fields["skus"]) { readObject(it) { obj -> PublicApiSKUInfo.fromJson(obj) } },
                isFree = readBoolean(json.fields["is_free"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                skuGroup = readObject(json.fields["sku_group"]) { PublicApiProductSKUGroup.fromJson(it) },
                subType = ProductCommonSkillSubType.fromJson(json.fields["sub_type"]),
                productOpTag = readObject(json.fields["product_op_tag"]) { PublicApiProductOpTag.fromJson(it) },
                entityId = readInt64(json.fields["entity_id"])
            )
        }
    }
}
