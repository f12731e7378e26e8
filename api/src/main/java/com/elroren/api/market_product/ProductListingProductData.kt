/*
 * Wraps a product's listing audit status, held as a ProductCommonProductDraftStatus, and converts
 * it to and from a BAM object under the single key AuditStatus.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * 商品上架相关字段
 */
data class ProductListingProductData(
    /**
     * 上架检测状态
     */
    val auditStatus: ProductCommonProductDraftStatus? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. ProductCommonProductDraftStatus.fromJson decodes the status
         * from the raw field.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductListingProductData? {
            if (json == null) {
                return null
            }
            return ProductListingProductData(
                auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["AuditStatus"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "AuditStatus" to auditStatus.bamValueOrNull(),
        )
    }
}
