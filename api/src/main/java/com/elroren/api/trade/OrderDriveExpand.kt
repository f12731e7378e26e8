/*
 * Converts an order's subscription details, which are a subscription type, a duration and its
 * unit, between the data class and a BamValue object using the same keys both ways.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class OrderDriveExpand(
    val subscriptionType: CommonSubscriptionType? = null,
    val duration: String? = null,
    val durationUnit: CommonDurationUnitType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "subscription_type" to bamValueOrNull(subscriptionType),
            "duration" to bamInt64NumberOrNull(duration),
            "duration_unit" to bamValueOrNull(durationUnit),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderDriveExpand? {
            if (json == null) return null
            // The two enum fields are parsed by their own fromJson from the raw field value rather
            // than through a read helper. duration is held as a string but read with readInt64 and
            // written back as an int64 number.
            return OrderDriveExpand(
                subscriptionType =
                    CommonSubscriptionType.fromJson(json.fields["subscription_type"]),
                duration = readInt64(json.fields["duration"]),
                durationUnit =
                    CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
            )
        }
    }
}
