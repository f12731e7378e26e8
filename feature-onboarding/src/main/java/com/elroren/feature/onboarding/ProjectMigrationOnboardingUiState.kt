/*
 * Immutable snapshot the store publishes. Its derived properties tell the UI whether to show the
 * banner, whether an open is in progress, and whether to hold back other project modals. content
 * keeps the built-in default until a load succeeds.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.ProjectMigrationContent

data class ProjectMigrationOnboardingUiState(
    val scope: ProjectMigrationOnboardingScope,
    val content: ProjectMigrationContent = InitialOnboardingContent.default.projectMigration,
    val ready: Boolean = false,
    val stage: ProjectMigrationOnboardingStage = ProjectMigrationOnboardingStage.Waiting,
    val agentId: String? = null,
    val claimRequested: Boolean = false,
) {
    /**
     * True only while ready and in Visible or Opening. For example, Visible with ready false gives
     * false.
     */
    val visible: Boolean
        get() = ready && stage in setOf(
            ProjectMigrationOnboardingStage.Visible,
            ProjectMigrationOnboardingStage.Opening,
        )

    val openingAgent: Boolean
        get() = stage == ProjectMigrationOnboardingStage.Opening

    /**
     * While ready, this also blocks during Waiting and Resolving, so no other modal appears before
     * the banner decision. Hidden and Closed release the block, and it never blocks while not
     * ready.
     */
    val blocksOtherProjectModals: Boolean
        get() = ready && when (stage) {
            ProjectMigrationOnboardingStage.Waiting,
            ProjectMigrationOnboardingStage.Resolving,
            ProjectMigrationOnboardingStage.Visible,
            ProjectMigrationOnboardingStage.Opening,
            -> true
            ProjectMigrationOnboardingStage.Hidden,
            ProjectMigrationOnboardingStage.Closed,
            -> false
        }
}
