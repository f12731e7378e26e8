package com.elroren.feature.skill

/**
 * Declared fun interface so a lambda can serve as reporter.
 */
internal fun interface SkillProductTrackingReporter {
    fun report(event: SkillProductTrackingEvent)
}
