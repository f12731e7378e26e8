/*
 * Describes one product shown on a landing page and converts it to and from a Bam object using
 * matching snake_case keys. Its entity type and its cover images are passed to
 * ProductCommonProductEntityType and ProductCommonImageInfo, which do their own encoding.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 商品列表
 */
data class PublicApiLandingProduct(
    /**
     * 商品id
     */
    val productId: String? = null,
    /**
     * product类型
     */
    val entityType: ProductCommonProductEntityType? = null,
    /**
     * 商品标题
     */
    val title: String? = null,
    /**
     * 商品描述
     */
    val description: String? = null,
    /**
     * 封面图
     */
    val covers: List<ProductCommonImageInfo>? = null
) : BamJsonSerializable {
    /**
     * productId is a String here, yet it is written with bamInt64NumberOrNull, which pairs with
     * the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "entity_type" to bamValueOrNull(entityType),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "covers" to bamValueOrNull(covers)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiLandingProduct? {
            if (json == null) return null
            // The raw entity_type value goes straight to the enum's own fromJson instead of a read
            // helper. Each cover element goes through readObject with
            // ProductCommonImageInfo::fromJson.
            return PublicApiLandingProduct(
                productId = readInt64(json.fields["product_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
                covers = readList(json.fields["covers"]) { readObject(it, ProductCommonImageInfo::fromJson) },
            )
        }
    }
}
