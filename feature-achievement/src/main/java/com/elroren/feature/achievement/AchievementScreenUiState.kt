/*
 * Holds the achievement screen's whole state as one immutable value: loading flags, content for
 * each section with its own error string, and the fields for visibility and selection.
 */
package com.elroren.feature.achievement

/**
 * Default values give a starting state: initialLoading is true, every list is empty, and every
 * error and id is null except badgeFlipRequestId, which is 0. Because this is a data class, copy
 * produces changed states and equality compares every field.
 */
data class AchievementScreenUiState(
    val initialLoading: Boolean = true,
    val refreshing: Boolean = false,
    val requestId: Long? = null,
    val summaryLitCount: Int? = null,
    val activeMap: AchievementActiveMapPresentation? = null,
    val tasks: List<AchievementTaskPresentation> = emptyList(),
    val exploreTaskIds: List<String> = emptyList(),
    val badges: List<AchievementBadgePresentation> = emptyList(),
    val activeMapError: String? = null,
    val tasksError: String? = null,
    val exploreError: String? = null,
    val badgesError: String? = null,
    val configError: String? = null,
    val fatalError: String? = null,
    val allTasksVisible: Boolean = false,
    val badgeCatalogVisible: Boolean = false,
    val selectedAchievementId: String? = null,
    val sharePosterAchievementId: String? = null,
    val badgeFlipRequestId: Long = 0L,
    val resolvingActionAchievementId: String? = null
)
