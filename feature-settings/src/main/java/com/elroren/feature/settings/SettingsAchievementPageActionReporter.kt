package com.elroren.feature.settings

/**
 * A single-method fun interface, so a lambda taking the event can serve as reporter.
 */
internal fun interface SettingsAchievementPageActionReporter {
    fun report(event: SettingsAchievementPageActionEvent)
}
