/*
 * Describes memory use against a quota, with a usage rate and an alarm rate, and maps it to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SpaceCozeClawMemoryUsage(
  val used: String? = null,
  val quota: String? = null,
  val usageRate: Double? = null,
  val alarmRate: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "used" to used.bamInt64NumberOrNull(),
    "quota" to quota.bamInt64NumberOrNull(),
    "usage_rate" to usageRate.bamValueOrNull(),
    "alarm_rate" to alarmRate.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawMemoryUsage? = json?.let {
      SpaceCozeClawMemoryUsage(
        used = it.fields["used"].readInt64(),
        quota = it.fields["quota"].readInt64(),
        usageRate = it.fields["usage_rate"].readDouble(),
        alarmRate = it.fields["alarm_rate"].readDouble(),
      )
    }
  }
}
