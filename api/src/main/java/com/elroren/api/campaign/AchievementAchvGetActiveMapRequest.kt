/*
 * Builds the request for an activity map from a date range, a granularity, a metric and an account
 * id. Dates pass through as plain strings with no format check here. Granularity and metric are
 * parsed by their own types' fromJson from the raw field value.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AchievementAchvGetActiveMapRequest(
  /**
   * 开始日期
   */
  public val startDate: String? = null,
  /**
   * 结束日期
   */
  public val endDate: String? = null,
  public val granularity: AchievementAchvGranularity? = null,
  public val metric: AchievementAchvMetric? = null,
  public val cozeAccountId: String? = null,
) : BamJsonSerializable {
  /**
   * cozeAccountId is a String but is written through bamInt64NumberOrNull, and fromJson reads it
   * back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "start_date" to bamValueOrNull(startDate),
    "end_date" to bamValueOrNull(endDate),
    "granularity" to bamValueOrNull(granularity),
    "metric" to bamValueOrNull(metric),
    "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetActiveMapRequest? =
      json?.let {
        AchievementAchvGetActiveMapRequest(
          startDate = it.fields["start_date"].readString(),
          endDate = it.fields["end_date"].readString(),
          granularity =
            AchievementAchvGranularity.fromJson(it.fields["granularity"]),
          metric = AchievementAchvMetric.fromJson(it.fields["metric"]),
          cozeAccountId = it.fields["coze_account_id"].readInt64(),
        )
      }
  }
}
