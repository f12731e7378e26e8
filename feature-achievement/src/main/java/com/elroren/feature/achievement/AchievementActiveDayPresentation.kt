/*
 * One display-ready day of the activity map, with active and today flags.
 */
package com.elroren.feature.achievement

data class AchievementActiveDayPresentation(
    val date: String,
    val label: String,
    val active: Boolean,
    val isToday: Boolean = false,
)
