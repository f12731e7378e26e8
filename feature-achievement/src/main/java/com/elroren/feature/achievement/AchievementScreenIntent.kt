/*
 * Closed set of user and lifecycle inputs for the achievement screen; because it is sealed, a when
 * over it can cover every case without an else branch.
 */
package com.elroren.feature.achievement

sealed interface AchievementScreenIntent {
    data object ScreenVisible : AchievementScreenIntent
    data object Refresh : AchievementScreenIntent
    data object OpenAllTasks : AchievementScreenIntent
    data object CloseAllTasks : AchievementScreenIntent
    /**
     * Opening an achievement or share poster names its target by id, while the matching close
     * intents carry no data.
     */
    data class OpenAchievement(val achievementId: String) : AchievementScreenIntent
    data object CloseAchievement : AchievementScreenIntent
    data class OpenSharePoster(val achievementId: String) : AchievementScreenIntent
    data object CloseSharePoster : AchievementScreenIntent
    data class GoComplete(val achievementId: String) : AchievementScreenIntent
    data object CloseOverlaysForAction : AchievementScreenIntent
    data object Back : AchievementScreenIntent
    data object OpenBadgeCatalog : AchievementScreenIntent
    /**
     * Being a separate object lets a handler tell this entry point apart from OpenBadgeCatalog.
     */
    data object OpenBadgeCatalogFromDetail : AchievementScreenIntent
    data object CloseBadgeCatalog : AchievementScreenIntent
}
