/*
 * Stages of the banner flow: Waiting, Resolving, then Hidden or Visible, then Opening, then
 * Closed.
 */
package com.elroren.feature.onboarding

enum class ProjectMigrationOnboardingStage {
    Waiting,
    Resolving,
    Hidden,
    Visible,
    Opening,
    Closed,
}
