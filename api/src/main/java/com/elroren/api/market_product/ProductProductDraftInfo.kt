/*
 * Links a product and its draft by ID with the draft's entity and audit status, converting them to
 * and from a BAM object under the same four keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

/** 商品草稿信息 */
data class ProductProductDraftInfo(
    /** 商品ID */
    val productID: String? = null,
    /** 商品草稿ID */
    val productDraftID: String? = null,
    val productEntity: ProductCommonProductEntity? = null,
    /** 草稿状态 */
    val auditStatus: ProductCommonProductDraftStatus? = null
) : BamJsonSerializable {
    /**
     * Both IDs are strings written through bamInt64NumberOrNull, while the nested entity and the
     * status go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamInt64NumberOrNull(productID),
        "ProductDraftID" to bamInt64NumberOrNull(productDraftID),
        "ProductEntity" to bamValueOrNull(productEntity),
        "AuditStatus" to bamValueOrNull(auditStatus)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductDraftInfo? = json?.let { ProductProductDraftInfo(
            productID = readInt64(it.fields["ProductID"]),
            productDraftID = readInt64(it.fields["ProductDraftID"]),
            productEntity = readObject(it.fields["ProductEntity"]) { value -> ProductCommonProductEntity.fromJson(value) },
            auditStatus = ProductCommonProductDraftStatus.fromJson(it.fields["AuditStatus"])
        ) }
    }
}
