/*
 * Activity counts and streaks for the month and overall, with per-day entries.
 */
package com.elroren.domain.achievement

data class AchievementActiveMap(
    val monthActiveDays: Int,
    val monthMaxConsecutive: Int,
    val maxConsecutive: Int,
    val currentConsecutive: Int,
    val days: List<AchievementActiveDay>
)
