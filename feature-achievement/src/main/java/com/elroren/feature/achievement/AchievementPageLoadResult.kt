/*
 * Collects one page load as six parts, each its own Result, so one section can fail while others
 * succeed; the store fills all six with the same failure when the whole load throws.
 */
package com.elroren.feature.achievement

data class AchievementPageLoadResult(
    val summaryLitCount: Result<Int>,
    val activeMap: Result<AchievementActiveMapPresentation?>,
    val tasks: Result<List<AchievementTaskPresentation>>,
    val explore: Result<AchievementExplorePresentation?>,
    val badges: Result<List<AchievementBadgePresentation>>,
    val configRevision: Result<String?>,
)
