/*
 * Describes a target subscription (user level, price, renewal settings, start and end, current
 * price and seat limit) and converts it to and from a BamValue object. The level and renew cycle
 * are parsed by CommonUserLevel and CommonDurationUnitType. Price, startAt, endAt, currentPrice
 * and seatLimit are kept as Strings: readInt64 reads them and bamInt64NumberOrNull writes them
 * back as numbers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class SubscriptionTargetSubscriptionInfo(
    val userLevel: CommonUserLevel? = null,
    val price: String? = null,
    val isAutoRenew: Boolean? = null,
    val renewCycle: CommonDurationUnitType? = null,
    val isImmediate: Boolean? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val currentPrice: String? = null,
    val seatLimit: String? = null
) : BamJsonSerializable {
    /**
     * Each field written with bamInt64NumberOrNull here is read with readInt64 in fromJson;
     * changing the writer or reader on one side only breaks that field's round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to userLevel.bamValueOrNull(),
        "price" to price.bamInt64NumberOrNull(),
        "is_auto_renew" to isAutoRenew.bamValueOrNull(),
        "renew_cycle" to renewCycle.bamValueOrNull(),
        "is_immediate" to isImmediate.bamValueOrNull(),
        "start_at" to startAt.bamInt64NumberOrNull(),
        "end_at" to endAt.bamInt64NumberOrNull(),
        "current_price" to currentPrice.bamInt64NumberOrNull(),
        "seat_limit" to seatLimit.bamInt64NumberOrNull()
    )

    companion object {
        // A null input gives null; an absent key passes a null lookup to its reader, and the
        // object is still built.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionTargetSubscriptionInfo? {
            val value = json ?: return null
            return SubscriptionTargetSubscriptionInfo(
                userLevel = CommonUserLevel.fromJson(value.fields["user_level"]),
                price = value.fields["price"].readInt64(),
                isAutoRenew = value.fields["is_auto_renew"].readBoolean(),
                renewCycle = CommonDurationUnitType.fromJson(value.fields["renew_cycle"]),
                isImmediate = value.fields["is_immediate"].readBoolean(),
                startAt = value.fields["start_at"].readInt64(),
                endAt = value.fields["end_at"].readInt64(),
                currentPrice = value.fields["current_price"].readInt64(),
                seatLimit = value.fields["seat_limit"].readInt64()
            )
        }
    }
}
