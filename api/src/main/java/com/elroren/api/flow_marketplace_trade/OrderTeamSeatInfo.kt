/*
 * Wraps an order's seatNum value and converts it to and from a BamValue JSON object under the key
 * seat_num.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class OrderTeamSeatInfo(
    public val seatNum: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "seat_num" to bamInt64NumberOrNull(seatNum),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderTeamSeatInfo? {
            // A null object gives a null result, and seatNum stays a String read with readInt64,
            // which pairs with bamInt64NumberOrNull in toJson.
            if (json == null) return null
            return OrderTeamSeatInfo(
                seatNum = readInt64(json.fields["seat_num"]),
            )
        }
    }
}
