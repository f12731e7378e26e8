/*
 * One day of activity data, with active and today flags.
 */
package com.elroren.domain.achievement

data class AchievementActiveDay(
    val date: String,
    val label: String,
    val active: Boolean,
    val isToday: Boolean = false
)
