/*
 * Holds one day's statistics, a date string plus install and call counts stored as doubles, and
 * maps them to and from a BAM object. toJson writes each field under its snake_case key through
 * bamValueOrNull, and fromJson reads the same keys back with readString and readDouble.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiSkillDailyStats(
  val date: String? = null,
  val totalInstallCount: Double? = null,
  val callCount: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "date" to bamValueOrNull(date),
      "total_install_count" to bamValueOrNull(totalInstallCount),
      "call_count" to bamValueOrNull(callCount),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiSkillDailyStats? {
      // A null object gives a null result, not a record with every field unset.
      if (json == null) return null
      return PublicApiSkillDailyStats(
        date = readString(json.fields["date"]),
        totalInstallCount = readDouble(json.fields["total_install_count"]),
        callCount = readDouble(json.fields["call_count"]),
      )
    }
  }
}
