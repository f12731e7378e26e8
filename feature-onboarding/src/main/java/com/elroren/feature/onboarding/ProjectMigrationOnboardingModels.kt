/*
 * Default reporter that ignores every event, so that stores built without a reporter still work.
 */
package com.elroren.feature.onboarding

val NoopProjectMigrationDiagnosticReporter: ProjectMigrationDiagnosticReporter =
    object : ProjectMigrationDiagnosticReporter {
        override suspend fun report(event: ProjectMigrationDiagnosticEvent) = Unit
    }
