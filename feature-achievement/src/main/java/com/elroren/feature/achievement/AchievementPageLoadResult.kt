package com.elroren.feature.achievement

/**
 * Each section has its own Result, so one section can fail while the others succeed.
 */
data class AchievementPageLoadResult(
    val summaryLitCount: Result<Long>,
    val activeMap: Result<AchievementActiveMapPresentation?>,
    val tasks: Result<AchievementTasksPresentation>,
    val explore: Result<AchievementExplorePresentation?>,
    val badges: Result<AchievementBadgesPresentation>,
    val configRevision: Result<String?>,
)
