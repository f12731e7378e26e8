/*
 * Month activity map for display: summary streak counts plus per-day cells.
 */
package com.elroren.feature.achievement

data class AchievementActiveMapPresentation(
    val monthActiveDays: Int,
    val monthMaxConsecutive: Int,
    val currentConsecutive: Int,
    val days: List<AchievementActiveDayPresentation>,
)
