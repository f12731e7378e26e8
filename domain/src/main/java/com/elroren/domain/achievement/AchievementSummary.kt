/*
 * Groups three Int counts: claimable, lit and in-progress achievements.
 */
package com.elroren.domain.achievement

data class AchievementSummary(
    val claimableCount: Int,
    val litCount: Int,
    val inProgressCount: Int
)
