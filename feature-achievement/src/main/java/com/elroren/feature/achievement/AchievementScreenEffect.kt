/*
 * Closed set of one-shot effects for the achievement screen, covering messages, tips, running an
 * achievement's action and navigating back.
 */
package com.elroren.feature.achievement

import com.elroren.domain.achievement.AchievementAction

sealed interface AchievementScreenEffect {
    data class ShowMessage(val message: String) : AchievementScreenEffect
    /**
     * Pairs the domain action with the achievement id it belongs to.
     */
    data class OpenAction(val achievementId: String, val action: AchievementAction) : AchievementScreenEffect
    data class ShowActionTips(val title: String, val message: String) : AchievementScreenEffect
    data object NavigateBack : AchievementScreenEffect
}
