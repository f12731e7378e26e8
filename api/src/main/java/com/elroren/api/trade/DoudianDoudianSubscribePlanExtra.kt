/*
 * Describes a subscription plan by a numeric duration, its unit and a plan type, stored under
 * "duration", "duration_unit" and "plan_type". The two enum-typed fields are decoded by their own
 * fromJson functions, which take the raw field value instead of going through a read helper.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DoudianDoudianSubscribePlanExtra(
    val duration: Double? = null,
    val durationUnit: CommonDurationUnitType? = null,
    val planType: CommonSubscriptionType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "duration" to bamValueOrNull(duration),
        "duration_unit" to bamValueOrNull(durationUnit),
        "plan_type" to bamValueOrNull(planType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianSubscribePlanExtra? {
            // A null object returns null before any field is read.
            json ?: return null
            return DoudianDoudianSubscribePlanExtra(
                duration = readDouble(json.fields["duration"]),
                durationUnit = CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
                planType = CommonSubscriptionType.fromJson(json.fields["plan_type"]),
            )
        }
    }
}
