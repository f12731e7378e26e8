/*
 * Holds a per-user product count reply: a map of counters kept as untyped BamValue entries, plus a
 * total. It converts to and from BamValue with matching keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

data class PublicApiGetUserProductCountData(
    val counter: Map<String, BamValue>? = null,
    val totalCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "counter" to bamValueOrNull(counter),
        "total_count" to bamValueOrNull(totalCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductCountData? {
            if (json == null) return null
            return PublicApiGetUserProductCountData(
                counter = readJsonObject(json.fields["counter"]),
                totalCount = readDouble(json.fields["total_count"]),
            )
        }
    }
}
