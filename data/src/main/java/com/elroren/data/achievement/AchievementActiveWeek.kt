/*
 * Holds one week's date bounds and its list of active days.
 */
package com.elroren.data.achievement

import com.elroren.domain.achievement.AchievementActiveDay

internal data class AchievementActiveWeek(
    val startDate: String,
    val endDate: String,
    val days: List<AchievementActiveDay>
)
