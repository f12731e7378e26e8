/*
 * Carries one completed achievement's id and name, plus optional description, reward, icon, title
 * and content.
 */
package com.elroren.feature.achievement

data class AchievementCompletionNotice(
    val achievementId: String,
    val name: String,
    val description: String?,
    val rewardAmount: Long?,
    val rewardType: Long?,
    val iconUrl: String?,
    val title: String?,
    val content: String?,
)
