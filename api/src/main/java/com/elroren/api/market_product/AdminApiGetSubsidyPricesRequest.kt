/*
 * Holds one entity_type choice for a subsidy-price request and converts it to and from a BamValue
 * object under that single key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminApiGetSubsidyPricesRequest(
    val entityType: ProductCommonProductEntityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType)
    )

    companion object {
        // The raw field value goes straight to ProductCommonProductEntityType.fromJson, without a
        // readObject step.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetSubsidyPricesRequest? = json?.let {
            AdminApiGetSubsidyPricesRequest(
                ProductCommonProductEntityType.fromJson(it.fields["entity_type"])
            )
        }
    }
}
