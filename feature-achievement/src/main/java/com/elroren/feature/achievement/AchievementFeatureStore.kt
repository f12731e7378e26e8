package com.elroren.feature.achievement

/**
 * This when has no else branch, so each new intent needs its own event name here.
 */
private fun intentEventName(intent: AchievementScreenIntent): String = when (intent) {
    AchievementScreenIntent.ScreenVisible -> "screen_visible"
    AchievementScreenIntent.Refresh -> "refresh"
    AchievementScreenIntent.OpenAllTasks -> "open_all_tasks"
    AchievementScreenIntent.CloseAllTasks -> "close_all_tasks"
    AchievementScreenIntent.OpenBadgeCatalog -> "open_badge_catalog"
    AchievementScreenIntent.OpenBadgeCatalogFromDetail -> "open_badge_catalog_from_detail"
    AchievementScreenIntent.CloseBadgeCatalog -> "close_badge_catalog"
    is AchievementScreenIntent.OpenAchievement -> "open_achievement"
    AchievementScreenIntent.CloseAchievement -> "close_achievement"
    is AchievementScreenIntent.OpenSharePoster -> "open_share_poster"
    AchievementScreenIntent.CloseSharePoster -> "close_share_poster"
    is AchievementScreenIntent.GoComplete -> "go_complete"
    AchievementScreenIntent.CloseOverlaysForAction -> "close_overlays_for_action"
    AchievementScreenIntent.Back -> "back"
}

private fun actionEventName(action: AchievementScreenAction): String = when (action) {
    is AchievementScreenAction.PageLoadStarted -> "page_load_started"
    is AchievementScreenAction.PageLoadFinished -> "page_load_finished"
    is AchievementScreenAction.ActionResolved -> "action_resolved"
}

/**
 * The first matching flag wins, so loading and error outrank any open overlay, and share poster
 * outranks detail.
 */
private fun achievementStateName(state: AchievementScreenUiState): String = when {
    state.initialLoading -> "loading"
    state.fatalError != null -> "error"
    state.sharePosterAchievementId != null -> "share_poster"
    state.selectedAchievementId != null -> "detail"
    state.badgeCatalogVisible -> "badge_catalog"
    state.allTasksVisible -> "all_tasks"
    state.resolvingActionAchievementId != null -> "resolving_action"
    else -> "content"
}

/**
 * Clears only the explore task request flags; all other state is kept.
 */
private fun AchievementScreenUiState.withoutRequests(): AchievementScreenUiState = copy(
    exploreTaskRequestInFlight = false,
    exploreTaskRequestKey = null,
)

/**
 * Every section fails with the same throwable, so a whole-page failure reads as each section
 * failing.
 */
private fun failedAchievementPageLoadResult(failure: Throwable): AchievementPageLoadResult =
    AchievementPageLoadResult(
        summaryLitCount = Result.failure(failure),
        activeMap = Result.failure(failure),
        tasks = Result.failure(failure),
        explore = Result.failure(failure),
        badges = Result.failure(failure),
        configRevision = Result.failure(failure),
    )
