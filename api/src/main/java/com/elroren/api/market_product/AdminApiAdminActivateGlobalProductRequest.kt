/*
 * Carries the two request fields for activating a global product, an entity type and a product id,
 * and converts them to and from a BamValue object. toJson and fromJson use the keys "entity_type"
 * and "product_id".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class AdminApiAdminActivateGlobalProductRequest(
    public val entityType: ProductCommonProductEntityType? = null,
    public val productId: String? = null,
) : BamJsonSerializable {
    /**
     * The product id is held as a String but written through the int64 number helper, and fromJson
     * reads it back with readInt64, so these two helpers must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "product_id" to bamInt64NumberOrNull(productId)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminActivateGlobalProductRequest? {
            if (json == null) {
                return null
            }

            return AdminApiAdminActivateGlobalProductRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                productId = readInt64(json.fields["product_id"]),
            )
        }
    }
}
