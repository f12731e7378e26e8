/*
 * Carries a product search result and maps it to and from a BamValue object tree. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back, so both sides must
 * use the same keys for a round trip to keep every field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSearchProductResponseData(
    val products: List<PublicApiProductInfo>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null,
    val entityTotal: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "products" to bamValueOrNull(products),
            "total" to bamValueOrNull(total),
            "has_more" to bamValueOrNull(hasMore),
            "entity_total" to bamValueOrNull(entityTotal),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchProductResponseData? {
            val jsonObject = json ?: return null
            // Each products element goes through readObject, which hands the nested object to
            // PublicApiProductInfo.fromJson; entity_total is kept as an untyped map of BamValue
            // rather than a typed class.
            return PublicApiSearchProductResponseData(
                products = readList(jsonObject.fields["products"]) { value ->
                    readObject(value) { nested -> PublicApiProductInfo.fromJson(nested) }
                },
                total = readDouble(jsonObject.fields["total"]),
                hasMore = readBoolean(jsonObject.fields["has_more"]),
                entityTotal = readJsonObject(jsonObject.fields["entity_total"]),
            )
        }
    }
}
