/*
 * Carries the product id and entity type sent to ask for the latest featured product, and converts
 * both to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiGetLatestFeaturedProductRequest(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_id" to bamInt64NumberOrNull(productId),
            "entity_type" to bamValueOrNull(entityType),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLatestFeaturedProductRequest? {
            val obj = json ?: return null
            return AdminApiGetLatestFeaturedProductRequest(
                productId = readInt64(obj.fields["product_id"]),
                entityType = ProductCommonProductEntityType.fromJson(obj.fields["entity_type"]),
            )
        }
    }
}
