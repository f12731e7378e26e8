/*
 * Constant tags that let UI tests find the onboarding overlay, card, illustration, description
 * panel, action button and close button.
 */
package com.elroren.feature.onboarding

object ProjectMigrationOnboardingTestTags {
    const val Overlay = "project-migration-onboarding-overlay"
    const val Card = "project-migration-onboarding-card"
    const val Illustration = "project-migration-onboarding-illustration"
    const val DescriptionPanel = "project-migration-onboarding-description-panel"
    const val Action = "project-migration-onboarding-action"
    const val Close = "project-migration-onboarding-close"
}
