/*
 * Plain domain value for one achievement, with optional current and target counts.
 */
package com.elroren.domain.achievement

/**
 * Only description and symbol have defaults; every other field, including the nullable ones, must
 * be passed.
 */
data class Achievement(
    val id: String,
    val name: String,
    val description: String? = null,
    val symbol: String? = null,
    val iconUrl: String?,
    val period: AchievementPeriod,
    val userStatus: AchievementUserStatus,
    val displayState: AchievementDisplayState,
    val current: Long?,
    val target: Long?,
    val reward: AchievementReward?,
    val completedAtMillis: Long?,
    val appConfig: AchievementAppConfig?
)
