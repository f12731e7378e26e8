/*
 * Models a product as optional meta information, an optional SKU group and an optional list of
 * ProductCommonOpTagType values. It converts these to and from BamValue objects keyed meta_info,
 * sku_group and op_tags.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGlobalProduct(
    val metaInfo: PublicApiGlobalProductMetaInfo? = null,
    val skuGroup: PublicApiProductSKUGroup? = null,
    val opTags: List<ProductCommonOpTagType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "meta_info" to bamValueOrNull(metaInfo),
            "sku_group" to bamValueOrNull(skuGroup),
            "op_tags" to bamValueOrNull(opTags),
        )

    companion object {
        // Returns null when json is null, so a caller can pass a missing nested product directly.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGlobalProduct? =
            if (json == null) {
                null
            } else {
                // Each part is decoded by its own type. The two nested objects go through
                // readObject and the tags go element by element through readList, so the three
                // fields are parsed independently of each other.
                PublicApiGlobalProduct(
                    metaInfo = readObject(json.fields["meta_info"]) { PublicApiGlobalProductMetaInfo.fromJson(it) },
                    skuGroup = readObject(json.fields["sku_group"]) { PublicApiProductSKUGroup.fromJson(it) },
                    opTags = readList(json.fields["op_tags"]) { ProductCommonOpTagType.fromJson(it) },
                )
            }
    }
}
