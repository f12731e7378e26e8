package com.elroren.feature.settings

/**
 * Because it has a single method, a lambda can act as the reporter for each settings achievement
 * page action event.
 */
fun interface SettingsAchievementPageActionReporter {
    fun report(event: SettingsAchievementPageActionEvent)
}
