/*
 * Bundles a product's status, audit status, ID and entity type into a BamValue object and back.
 * The audit status is typed as ProductCommonProductDraftStatus.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ProductProductStatusSet(
    val productStatus: ProductCommonProductStatus? = null,
    val auditStatus: ProductCommonProductDraftStatus? = null,
    val productID: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductStatus" to bamValueOrNull(productStatus),
        "AuditStatus" to bamValueOrNull(auditStatus),
        "ProductID" to bamInt64NumberOrNull(productID),
        "EntityType" to bamValueOrNull(entityType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductStatusSet? {
            return json?.let {
                ProductProductStatusSet(
                    productStatus = ProductCommonProductStatus.fromJson(json.fields["ProductStatus"]),
                    auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["AuditStatus"]),
                    productID = readInt64(json.fields["ProductID"]),
                    entityType = ProductCommonProductEntityType.fromJson(json.fields["EntityType"]),
                )
            }
        }
    }
}
