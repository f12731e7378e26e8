/*
 * Immutable model of one achievement task for display. It combines text and icon fields, period,
 * reward and timing numbers, user status, display state, an optional app config and a resolved
 * capability. It also derives one value, completed, from the status and the state.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementAppConfig
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.domain.achievement.AchievementPeriod
import com.elroren.domain.achievement.AchievementUserStatus
import com.elroren.domain.achievement.ResolvedAchievementCapability

/**
 * Symbol is the only parameter with a default, so callers may leave it out. Every other nullable
 * field must be passed explicitly, even when it is null.
 */
data class AchievementTaskPresentation(
    val id: String,
    val name: String,
    val description: String?,
    val symbol: String? = null,
    val iconUrl: String?,
    val period: AchievementPeriod,
    val rewardAmount: Long?,
    val remainingTimes: Long?,
    val nextAvailableAtMillis: Long?,
    val userStatus: AchievementUserStatus,
    val displayState: AchievementDisplayState,
    val appConfig: AchievementAppConfig?,
    val capability: ResolvedAchievementCapability,
) {
    /**
     * True if the user status is Completed or Rewarded, or if the display state is Claimable or
     * Lit. For example, a task in the Claimable state counts as completed whatever its user status
     * is.
     */
    val completed: Boolean
        get() = userStatus == AchievementUserStatus.Completed ||
            userStatus == AchievementUserStatus.Rewarded ||
            displayState == AchievementDisplayState.Claimable ||
            displayState == AchievementDisplayState.Lit
}
