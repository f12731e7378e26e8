/*
 * Holds one explorable achievement entry; symbol defaults to null, while every other nullable
 * field must be passed explicitly.
 */
package com.elroren.domain.achievement

data class AchievementExploreItem(
    val id: String,
    val name: String,
    val description: String?,
    val symbol: String? = null,
    val period: AchievementPeriod,
    val reward: AchievementReward?,
    val remainingTimes: Long?,
    val nextAvailableAtMillis: Long?,
    val iconUrl: String?,
    val appConfig: AchievementAppConfig?
)
