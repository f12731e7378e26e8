/*
 * User and UI intents the store accepts: readiness changes, opening the agent and dismissing the
 * banner.
 */
package com.elroren.feature.onboarding

sealed interface ProjectMigrationOnboardingIntent {
    data class ReadyChanged(val ready: Boolean) : ProjectMigrationOnboardingIntent
    data object OpenAgent : ProjectMigrationOnboardingIntent
    data object Dismiss : ProjectMigrationOnboardingIntent
}
