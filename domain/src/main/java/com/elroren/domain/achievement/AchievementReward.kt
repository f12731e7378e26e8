/*
 * Pairs a reward type with its amount, which is stored as a Long.
 */
package com.elroren.domain.achievement

data class AchievementReward(
    val type: AchievementRewardType,
    val amount: Long
)
