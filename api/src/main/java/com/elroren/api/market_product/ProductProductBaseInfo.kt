/*
 * Carries a product's ID, entity type, entity ID, name and description, which toJson writes to a
 * BAM object and fromJson rebuilds under the same PascalCase keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 商品基础信息 */
data class ProductProductBaseInfo(
    /** 商品ID */
    val productID: String? = null,
    /** 商品类型 */
    val entityType: ProductCommonProductEntityType? = null,
    /** 实体ID */
    val entityID: String? = null,
    /** 名称 */
    val name: String? = null,
    /** 描述 */
    val description: String? = null
) : BamJsonSerializable {
    /**
     * The two IDs are kept as strings but are written through bamInt64NumberOrNull, while the text
     * fields and the entity type go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamInt64NumberOrNull(productID),
        "EntityType" to bamValueOrNull(entityType),
        "EntityID" to bamInt64NumberOrNull(entityID),
        "Name" to bamValueOrNull(name),
        "Description" to bamValueOrNull(description)
    )
    companion object {
        // Reverses toJson: IDs come back through readInt64 and the entity type through its own
        // fromJson, and a null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): ProductProductBaseInfo? = json?.let { ProductProductBaseInfo(
            productID = readInt64(it.fields["ProductID"]),
            entityType = ProductCommonProductEntityType.fromJson(it.fields["EntityType"]),
            entityID = readInt64(it.fields["EntityID"]),
            name = readString(it.fields["Name"]),
            description = readString(it.fields["Description"])
        ) }
    }
}
