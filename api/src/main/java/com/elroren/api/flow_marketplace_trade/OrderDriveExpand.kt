/*
 * Converts an expansion record of subscription type, duration and duration unit to and from a
 * BamValue object. The two enum-typed fields are parsed by their own fromJson functions. duration
 * is a string in Kotlin but is written and read as a 64-bit integer in JSON.
 */
package com.elroren.api.flow_marketplace_trade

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
            "subscription_type" to subscriptionType.bamValueOrNull(),
            "duration" to duration.bamInt64NumberOrNull(),
            "duration_unit" to durationUnit.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderDriveExpand? {
            if (json == null) {
                return null
            }
            // The enum parsers receive the raw field value directly, with no read helper in
            // between, so how an absent or unknown value is handled is decided inside those types.
            return OrderDriveExpand(
                subscriptionType = CommonSubscriptionType.fromJson(json.fields["subscription_type"]),
                duration = json.fields["duration"].readInt64(),
                durationUnit = CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
            )
        }
    }
}
