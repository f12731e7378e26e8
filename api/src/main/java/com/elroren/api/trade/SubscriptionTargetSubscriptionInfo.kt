/*
 * Describes a subscription's user level, prices, renewal settings, start and end times and seat
 * limit, and converts it to and from a BamValue object. toJson and fromJson mirror each other key
 * for key. The user level and renewal cycle are delegated to their own fromJson. Five numeric
 * values are kept as Strings in Kotlin but are written and read as 64-bit integers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

public data class SubscriptionTargetSubscriptionInfo(
    public val userLevel: CommonUserLevel? = null,
    public val price: String? = null,
    public val isAutoRenew: Boolean? = null,
    public val renewCycle: CommonDurationUnitType? = null,
    public val isImmediate: Boolean? = null,
    public val startAt: String? = null,
    public val endAt: String? = null,
    public val currentPrice: String? = null,
    public val seatLimit: String? = null,
) : BamJsonSerializable {
    /**
     * price, startAt, endAt, currentPrice and seatLimit go through bamInt64NumberOrNull rather
     * than bamValueOrNull, so they are written as int64 numbers even though the properties are
     * Strings; readInt64 in fromJson yields Strings again.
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
        "seat_limit" to seatLimit.bamInt64NumberOrNull(),
    )

    public companion object {
        // A null object gives null; absent keys give null map entries, which the readers and the
        // nested fromJson calls receive.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionTargetSubscriptionInfo? = json?.let {
            SubscriptionTargetSubscriptionInfo(
                userLevel = CommonUserLevel.fromJson(it.fields["user_level"]),
                price = it.fields["price"].readInt64(),
                isAutoRenew = it.fields["is_auto_renew"].readBoolean(),
                renewCycle = CommonDurationUnitType.fromJson(it.fields["renew_cycle"]),
                isImmediate = it.fields["is_immediate"].readBoolean(),
                startAt = it.fields["start_at"].readInt64(),
                endAt = it.fields["end_at"].readInt64(),
                currentPrice = it.fields["current_price"].readInt64(),
                seatLimit = it.fields["seat_limit"].readInt64(),
            )
        }
    }
}
