/*
 * Records the operation that failed, the achievement id and the thrown error.
 */
package com.elroren.feature.achievement

data class AchievementTechnicalFailure(
    val operation: AchievementTechnicalOperation,
    val achievementId: String,
    val error: Throwable,
)
