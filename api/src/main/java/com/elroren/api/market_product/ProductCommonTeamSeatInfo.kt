/*
 * Holds an optional seat count and converts it to and from a wire object whose only key is
 * seat_count.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProductCommonTeamSeatInfo(
    val seatCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "seat_count" to bamValueOrNull(seatCount),
        )

    companion object {
        // A null object gives null, not an empty instance; if seat_count is absent, the map lookup
        // passes null on to readDouble.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonTeamSeatInfo? =
            json?.let {
                ProductCommonTeamSeatInfo(
                    seatCount = readDouble(it.fields["seat_count"]),
                )
            }
    }
}
