/*
 * Single-method receiver for onboarding diagnostic events, which the store calls from a coroutine.
 */
package com.elroren.feature.onboarding

fun interface ProjectMigrationDiagnosticReporter {
    suspend fun report(event: ProjectMigrationDiagnosticEvent)
}
