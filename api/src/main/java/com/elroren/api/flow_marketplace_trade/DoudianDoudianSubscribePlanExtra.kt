/*
 * Describes a subscription plan's extra settings: a length, the unit it is measured in and the
 * plan type. The number is read with readDouble, while the two enum-typed fields are converted
 * through CommonDurationUnitType and CommonSubscriptionType.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DoudianDoudianSubscribePlanExtra(
  val duration: Double? = null,
  val durationUnit: CommonDurationUnitType? = null,
  val planType: CommonSubscriptionType? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "duration" to bamValueOrNull(duration),
          "duration_unit" to bamValueOrNull(durationUnit),
          "plan_type" to bamValueOrNull(planType),
      )

  companion object {
    fun fromJson(json: ObjectValue?): DoudianDoudianSubscribePlanExtra? =
        if (json == null) null
        else
            DoudianDoudianSubscribePlanExtra(
                duration = json.fields["duration"].readDouble(),
                durationUnit = CommonDurationUnitType.fromJson(json.fields["duration_unit"]),
                planType = CommonSubscriptionType.fromJson(json.fields["plan_type"]),
            )
  }
}
