/*
 * Holds one achievement's display data: name, optional label, icon, state and obtain time.
 */
package com.elroren.domain.achievement

data class AchievementBadge(
    val id: String,
    val name: String,
    val label: String? = null,
    val iconUrl: String?,
    val displayState: AchievementDisplayState,
    val obtainedAtMillis: Long?,
)
