/*
 * Request for the product-label listing, carrying one optional entity type under
 * product_entity_type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiListProductLabelsRequest(
    val productEntityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListProductLabelsRequest? = json?.let {
            PublicApiListProductLabelsRequest(
                productEntityType = ProductCommonProductEntityType.fromJson(it.fields["product_entity_type"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_entity_type" to bamValueOrNull(productEntityType),
    )
}
