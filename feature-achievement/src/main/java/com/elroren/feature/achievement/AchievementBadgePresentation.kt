/*
 * Display model for one achievement badge with its domain display state and optional task.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementDisplayState

data class AchievementBadgePresentation(
    val id: String,
    val name: String,
    val label: String? = null,
    val iconUrl: String?,
    val displayState: AchievementDisplayState,
    val task: AchievementTaskPresentation?,
)
