package com.elroren.launcher

import com.elroren.domain.achievement.AchievementRepository
import com.elroren.feature.achievement.AchievementUiReporter

/**
 * Equality compares all three dependencies.
 */
data class CozeProductionAchievementDependencies(
    val repository: AchievementRepository,
    val runtimeCoordinator: AchievementRuntimeCoordinator,
    val uiReporter: AchievementUiReporter,
)
