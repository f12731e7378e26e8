/*
 * Carries a product attribute update request and converts it to and from a BamValue object keyed
 * by snake_case names. toJson writes each property under its key, and the companion's fromJson
 * reads the same keys back, so both key sets must match for a round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

/**
 * productId is a String, yet it is written with the Int64 helper and read back with readInt64.
 */
data class PublicApiUpdateProductAttrRequest(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val botAttr: PublicApiBotAttr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "entity_type" to bamValueOrNull(entityType),
        "bot_attr" to bamValueOrNull(botAttr),
    )

    companion object {
        // A null input returns null. The arguments are positional and must follow the
        // constructor's order.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUpdateProductAttrRequest? {
            if (json == null) return null
            return PublicApiUpdateProductAttrRequest(
                readInt64(json.fields["product_id"]),
                ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                readObject(json.fields["bot_attr"], PublicApiBotAttr::fromJson),
            )
        }
    }
}
