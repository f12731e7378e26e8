/*
 * Converts a team seat price quote between Kotlin and a BAM object. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back. Six fields are Strings that pass
 * through bamInt64NumberOrNull and readInt64. The two day counts are Doubles that use
 * bamValueOrNull and readDouble. Changing a field's type therefore means changing both methods
 * together.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SubscriptionTeamSeatPriceData(
    val unitPrice: String? = null,
    val actualUnitPrice: String? = null,
    val totalAmount: String? = null,
    val expireAt: String? = null,
    val remainingDays: Double? = null,
    val totalDays: Double? = null,
    val seatLimit: String? = null,
    val publishedPrice: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson, or a round trip drops the renamed field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unit_price" to bamInt64NumberOrNull(unitPrice),
        "actual_unit_price" to bamInt64NumberOrNull(actualUnitPrice),
        "total_amount" to bamInt64NumberOrNull(totalAmount),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "remaining_days" to bamValueOrNull(remainingDays),
        "total_days" to bamValueOrNull(totalDays),
        "seat_limit" to bamInt64NumberOrNull(seatLimit),
        "published_price" to bamInt64NumberOrNull(publishedPrice),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionTeamSeatPriceData? {
            // A null object gives null rather than an instance with all eight fields unset. A key
            // missing from fields gives a null lookup, which is handed to its reader as is.
            if (json == null) return null
            return SubscriptionTeamSeatPriceData(
                unitPrice = json.fields["unit_price"].readInt64(),
                actualUnitPrice = json.fields["actual_unit_price"].readInt64(),
                totalAmount = json.fields["total_amount"].readInt64(),
                expireAt = json.fields["expire_at"].readInt64(),
                remainingDays = json.fields["remaining_days"].readDouble(),
                totalDays = json.fields["total_days"].readDouble(),
                seatLimit = json.fields["seat_limit"].readInt64(),
                publishedPrice = json.fields["published_price"].readInt64(),
            )
        }
    }
}
