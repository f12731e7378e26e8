/*
 * Holds per-day skill statistics and converts them to and from a BamValue object under the key
 * daily_stats.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetSkillStatsData(
  val dailyStats: List<PublicApiSkillDailyStats>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "daily_stats" to dailyStats.bamValueOrNull()
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillStatsData? {
      json ?: return null
      return PublicApiGetSkillStatsData(
        dailyStats = json.fields["daily_stats"].readList { json -> json.readObject { PublicApiSkillDailyStats.fromJson(it) } }
      )
    }
  }
}
