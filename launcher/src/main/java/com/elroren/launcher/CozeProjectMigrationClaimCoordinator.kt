/*
 * Starts a migration banner claim on the given scope without making the caller wait, and reports a
 * failed claim to the diagnostic reporter. Cancellation, whether it arrives as the claim's failure
 * or is thrown while reporting, is rethrown. Any other error thrown while reporting is swallowed.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.feature.onboarding.ProjectMigrationDiagnosticEvent
import com.elroren.feature.onboarding.ProjectMigrationDiagnosticReporter

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CozeProjectMigrationClaimCoordinator(
    private val scope: CoroutineScope,
    private val repository: ProjectMigrationOnboardingRepository,
    private val diagnosticReporter: ProjectMigrationDiagnosticReporter
) {
    /**
     * Returns at once and each call starts its own coroutine, so the caller never sees the claim's
     * result.
     */
    fun claim(projectType: ProjectMigrationType) {
        scope.launch {
            repository
                .claimBanner(projectType)
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // Without this guard, a reporting error would escape the launched coroutine to
                    // the scope's exception handling.
                    try {
                        diagnosticReporter.report(
                            ProjectMigrationDiagnosticEvent(
                                operation = "claim_banner",
                                outcome = "failed",
                                projectType = projectType,
                                error = error
                            )
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (ignored: Throwable) {
                        // Failures while reporting diagnostics are ignored.
                    }
                }
        }
    }
}
