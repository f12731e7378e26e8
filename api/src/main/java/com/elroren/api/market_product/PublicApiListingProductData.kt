/*
 * Holds one audit status for a listing's product data and converts it to and from a BamValue
 * object under the audit_status key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiListingProductData(val auditStatus: ProductCommonProductDraftStatus? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingProductData? {
            // A null object returns null, not product data with a null status.
            if (json == null) return null
            return PublicApiListingProductData(
                auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["audit_status"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "audit_status" to bamValueOrNull(auditStatus)
    )
}
