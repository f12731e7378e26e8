/*
 * Holds a team seat count as a String and maps it to and from a BamValue object under seat_num,
 * using bamInt64NumberOrNull to write and readInt64 to read.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class OrderTeamSeatInfo(
    val seatNum: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "seat_num" to seatNum.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderTeamSeatInfo? {
            // A missing object gives null, not an empty instance.
            if (json == null) {
                return null
            }
            return OrderTeamSeatInfo(
                seatNum = json.fields["seat_num"].readInt64(),
            )
        }
    }
}
