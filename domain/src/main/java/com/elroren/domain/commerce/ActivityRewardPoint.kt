/*
 * Pairs a reward type with its point amount, which ActivityReward adds into totalPoints.
 */
package com.elroren.domain.commerce

data class ActivityRewardPoint(
    val type: ActivityRewardType,
    val amount: Long,
)
