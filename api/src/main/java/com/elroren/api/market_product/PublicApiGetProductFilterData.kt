/*
 * Carries the product filter payload as an open map from names to raw BamValue entries, so no type
 * here fixes the shape of the filters.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class PublicApiGetProductFilterData(
    val filters: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductFilterData? {
            if (json == null) return null
            return PublicApiGetProductFilterData(
                filters = readJsonObject(json.fields["filters"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "filters" to bamValueOrNull(filters),
    )
}
