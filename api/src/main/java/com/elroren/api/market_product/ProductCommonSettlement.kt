/*
 * Pairs a nested ProductCommonPartnerProduct with a service_tree string and converts them to and
 * from a BamValue object, with toJson and fromJson sharing the keys partner_product and
 * service_tree.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonSettlement(
    val partnerProduct: ProductCommonPartnerProduct? = null,
    val serviceTree: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "partner_product" to bamValueOrNull(partnerProduct),
        "service_tree" to bamValueOrNull(serviceTree),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSettlement? = if (json == null) null else ProductCommonSettlement(
        partnerProduct = readObject(json.fields["partner_product"]) { ProductCommonPartnerProduct.fromJson(it) },
        serviceTree = readString(json.fields["service_tree"]),
    )
    }
}
