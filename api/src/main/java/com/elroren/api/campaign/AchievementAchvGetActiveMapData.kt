/*
 * Holds an activity-map result: a list of per-cell entries plus streak and monthly counters, each
 * kept as a nullable Double. toJson hands the whole cells list to bamValueOrNull, while fromJson
 * reads the snake_case keys back and rebuilds each cell through
 * AchievementAchvActiveCell.fromJson.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AchievementAchvGetActiveMapData(
  /**
   * 活跃度单元格列表
   */
  public val cells: List<AchievementAchvActiveCell>? = null,
  public val maxConsecutive: Double? = null,
  public val monthActiveDays: Double? = null,
  public val monthMaxConsecutive: Double? = null,
  public val currentConsecutive: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cells" to bamValueOrNull(cells),
    "max_consecutive" to bamValueOrNull(maxConsecutive),
    "month_active_days" to bamValueOrNull(monthActiveDays),
    "month_max_consecutive" to bamValueOrNull(monthMaxConsecutive),
    "current_consecutive" to bamValueOrNull(currentConsecutive),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AchievementAchvGetActiveMapData? = json?.let {
      // cells is parsed element by element: each list value passes through readObject and then
      // AchievementAchvActiveCell.fromJson, so the cell type owns its own field names.
      AchievementAchvGetActiveMapData(
        cells = it.fields["cells"].readList { value ->
          value.readObject { cell -> AchievementAchvActiveCell.fromJson(cell) }
        },
        maxConsecutive = it.fields["max_consecutive"].readDouble(),
        monthActiveDays = it.fields["month_active_days"].readDouble(),
        monthMaxConsecutive = it.fields["month_max_consecutive"].readDouble(),
        currentConsecutive = it.fields["current_consecutive"].readDouble(),
      )
    }
  }
}
