package com.elroren.feature.achievement

/**
 * Receives technical failures of achievement operations. [None] discards them.
 */
fun interface AchievementTechnicalReporter {
    fun report(failure: AchievementTechnicalFailure)

    companion object {
        val None = AchievementTechnicalReporter {}
    }
}
