/*
 * Holds one queued completion notice; only achievementId is required, and every display field may
 * be null.
 */
package com.elroren.launcher

data class AchievementCompletionNoticeState(
    val achievementId: String,
    val name: String?,
    val description: String?,
    val rewardAmount: Long?,
    val rewardType: Long?,
    val iconUrl: String?,
    val title: String?,
    val content: String?,
)
