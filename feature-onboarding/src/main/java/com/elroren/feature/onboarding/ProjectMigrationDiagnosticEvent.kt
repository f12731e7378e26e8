/*
 * Event data the store hands to its diagnostic reporter when an operation fails or falls back.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.ProjectMigrationType

data class ProjectMigrationDiagnosticEvent(
    val operation: String,
    val outcome: String,
    val projectType: ProjectMigrationType,
    val error: Throwable? = null,
)
