/*
 * Carries listing-product data as a BamValue object holding an optional draft status under the
 * "audit_status" key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminApiListingProductData(
    val auditStatus: ProductCommonProductDraftStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "audit_status" to bamValueOrNull(auditStatus)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListingProductData? {
            // Null input gives null; otherwise the raw "audit_status" value goes directly to the
            // draft status type's own fromJson.
            if (json == null) return null
            return AdminApiListingProductData(
                auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["audit_status"])
            )
        }
    }
}
