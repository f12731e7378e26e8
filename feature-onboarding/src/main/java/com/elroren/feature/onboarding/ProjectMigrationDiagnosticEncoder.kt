/*
 * Encodes project migration onboarding state for diagnostics under a fixed machine id and version.
 * States are named by their stage in lowercase, and event strings pass through unchanged.
 */
package com.elroren.feature.onboarding

import com.elroren.ui.architecture.diagnostics.DiagnosticStateEncoder

object ProjectMigrationDiagnosticEncoder : DiagnosticStateEncoder<ProjectMigrationOnboardingUiState, String> {
    const val MachineId: String = "project_migration_onboarding"
    const val MachineVersion: Int = 2

    override fun stateName(state: ProjectMigrationOnboardingUiState): String = state.stage.name.lowercase()

    override fun eventName(event: String): String = event

    /**
     * Reports the project type in lowercase, and the ready and claim-requested booleans as "true"
     * or "false" text.
     */
    override fun flags(state: ProjectMigrationOnboardingUiState): Map<String, String> =
        mapOf(
            "project_type" to state.scope.projectType.name.lowercase(),
            "ready" to state.ready.toString(),
            "claim_requested" to state.claimRequested.toString(),
        )
}
