/*
 * Describes a request for a global product by entity type and sales channel, converting it to and
 * from a BamValue object under the keys entity_type and sale_channel.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetGlobalProductRequest(
    /**
     * Platform entity type (product type)
     */
    val entityType: ProductCommonProductEntityType? = null,
    /**
     * Sales channel identifier
     */
    val saleChannel: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "sale_channel" to bamValueOrNull(saleChannel)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetGlobalProductRequest? {
            json ?: return null
            // entity_type is handed as the raw value from json.fields to
            // ProductCommonProductEntityType.fromJson, with no read helper in between, while
            // sale_channel goes through readString.
            return PublicApiGetGlobalProductRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                saleChannel = readString(json.fields["sale_channel"])
            )
        }
    }
}
