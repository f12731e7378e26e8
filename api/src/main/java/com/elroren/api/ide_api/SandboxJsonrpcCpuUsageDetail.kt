/*
 * Moves CPU usage figures between a data class and a BamValue object, with toJson and fromJson
 * sharing the same four keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class SandboxJsonrpcCpuUsageDetail(
  val used: Double? = null,
  val quota: Double? = null,
  val usageRate: Double? = null,
  val alarmRate: Double? = null,
) : BamJsonSerializable {
  /**
   * All four values are Doubles, so they need no int64 handling and go through bamValueOrNull
   * unchanged.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "used" to used.bamValueOrNull(),
    "quota" to quota.bamValueOrNull(),
    "usage_rate" to usageRate.bamValueOrNull(),
    "alarm_rate" to alarmRate.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcCpuUsageDetail? {
      if (json == null) {
        // A null object gives a null detail, not a detail with all fields empty.
        return null
      }

      return SandboxJsonrpcCpuUsageDetail(
        used = json.fields["used"].readDouble(),
        quota = json.fields["quota"].readDouble(),
        usageRate = json.fields["usage_rate"].readDouble(),
        alarmRate = json.fields["alarm_rate"].readDouble(),
      )
    }
  }
}
