/*
 * Holds a usage counter (used, total, strategy, start, end, reset period) and converts it to and
 * from a BamValue object. startAt and endAt are Strings here yet pass through the Int64 helpers
 * both ways, while resetPeriod uses the plain string helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonCommonCounter(
  val used: Double? = null,
  val total: Double? = null,
  val strategy: CommonResourceUsageStrategy? = null,
  val startAt: String? = null,
  val endAt: String? = null,
  val resetPeriod: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "used" to bamValueOrNull(used),
    "total" to bamValueOrNull(total),
    "strategy" to bamValueOrNull(strategy),
    "start_at" to bamInt64NumberOrNull(startAt),
    "end_at" to bamInt64NumberOrNull(endAt),
    "reset_period" to bamValueOrNull(resetPeriod)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonCommonCounter? {
        if (json == null) {
            return null
        }
        return CommonCommonCounter(
        readDouble(json.fields["used"]),
        readDouble(json.fields["total"]),
        CommonResourceUsageStrategy.fromJson(json.fields["strategy"]),
        readInt64(json.fields["start_at"]),
        readInt64(json.fields["end_at"]),
        readString(json.fields["reset_period"])
        )
    }
  }
}
